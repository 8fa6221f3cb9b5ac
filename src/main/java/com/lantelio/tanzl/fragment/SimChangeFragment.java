/*
 * Lets the user enter and bind a SIM phone number for the device with the stored serial id.
 * initData shows the locally stored tel when isPhone accepts it. With no local record and a
 * network, it instead requests the device from the server behind a loading dialog. The confirm
 * button writes the entered number into the local record and posts serial_id and tel to the
 * server, handing the dao and record to SimSaveCallback. Leaving is blocked with a reminder until
 * the field holds a number isPhone accepts.
 */
package com.lantelio.tanzl.fragment;

import static com.lantelio.tanzl.utils.PublicUtils.StringUtils.isPhone;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.base.BaseFragment;
import com.lantelio.tanzl.db.Dao;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.DeviceDTO;
import com.lantelio.tanzl.entity.UserAboutEntity;
import com.lantelio.tanzl.net.HttpRequester;
import com.lantelio.tanzl.net.ResponseCallback;
import com.lantelio.tanzl.response.TransferRequest;
import com.lantelio.tanzl.utils.PublicUtils.NetManager;
import com.lantelio.tanzl.widget.ActionCallback;
import com.lantelio.tanzl.widget.LoadingDialog;
import com.lantelio.tanzl.widget.ShareCacheDialog;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.List;

public class SimChangeFragment extends BaseFragment {

	@ViewInject(R.id.title_navigation_tv)
	private TextView titleView;
	@ViewInject(R.id.back_button)
	LinearLayout backButton;

	@ViewInject(R.id.sim_num)
	EditText simNum;
	@ViewInject(R.id.sim_suer)
	TextView simSure;

	ShareCacheDialog shareCacheDialog;
	HttpRequester httpRequester;

	/**
	 * Shared by the load and bind requests; one that is still showing is reused rather than
	 * stacked. It is cancelled by showLoadFailed or once a local record is found.
	 */
	Dialog loadingDialog;

	final void showReminderDialog(int id, String des, String msg) {
		if (shareCacheDialog != null) {
			shareCacheDialog.cancel();
		}
		shareCacheDialog = new ShareCacheDialog(activity,
				R.layout.popwindow_share_or_cache,
				new SimChangePopupClickListener(this), id, des, msg);
		shareCacheDialog.setCancelable(false);
		shareCacheDialog.setCanceledOnTouchOutside(false);
		shareCacheDialog.show();
	}

	final void showLoadFailed() {
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
		Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
	}

	// 绑定终端和sim卡
	private void bindSim(Dao<DeviceDTO> dao, DeviceDTO device) {
		if (NetManager.isOpenNetwork(activity)) {
			if (loadingDialog == null
					|| !loadingDialog.isShowing()) {
				loadingDialog = LoadingDialog.showLoading(activity,actionCallback);
			}

			if (httpRequester == null) {
				httpRequester = new HttpRequester(activity);
			}
			StringBuilder b = new StringBuilder();
			b.append("{");
			b.append("\"serial_id\":");
			b.append("\"");
			b.append(AppPreferences.getSerialId(activity.getApplicationContext()));
			b.append("\",");

			b.append("\"tel\":");
			b.append("\"");
			b.append(device.getTel());
			b.append("\"");
			b.append("}");

			String entry = b.toString();
			TransferRequest request = new TransferRequest(activity,
					1, 4,
					2, entry);
			Type type = new SimSaveTypeToken(this).getType();
			httpRequester.send(request, new ResponseCallback(
					new SimSaveCallback(this,dao, device), type,
					activity));
		} else {
			Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT)
					.show();
		}
	}

	// 获取设备信息
	final void loadDeviceTel() {
		DbDao<DeviceDTO> deviceDao = new DbDao<DeviceDTO>(activity,
				DeviceDTO.class);
		DeviceDTO device = deviceDao.findBy("serial_id", AppPreferences.getSerialId(activity.getApplicationContext()));
		if (device != null) {
			if (isPhone(device.getTel())) {
				simNum.setText(device.getTel());
			}
			if (loadingDialog != null) {
				loadingDialog.cancel();
			}
		} else {
			if (!NetManager.isOpenNetwork(activity)) {
				if (httpRequester != null) {
					httpRequester.cancel();
				}
			} else {
				if (loadingDialog == null
						|| !loadingDialog.isShowing()) {
					loadingDialog = LoadingDialog.showLoading(activity,actionCallback);
				}
				Gson gson = new GsonBuilder().excludeFieldsWithModifiers(
						Modifier.PRIVATE, Modifier.PROTECTED).create();
				UserAboutEntity object = new UserAboutEntity(0,
						AppPreferences.getSerialId(activity.getApplicationContext()), 0,null,null,null);
				String entry = gson.toJson(object);

				TransferRequest request = new TransferRequest(activity,
						1, 4,
						1, entry);
				Type type = new SimChangeDeviceTypeToken(this).getType();
				if (httpRequester == null) {
					httpRequester = new HttpRequester(activity);
				}
				httpRequester.send(request,
						new ResponseCallback(new SimLoadCallback(this),
								type, activity));
			}
		}
	}
	/**
	 * Given to every loading dialog this fragment opens; its handling is in
	 * SimChangeActionCallback.
	 */
	ActionCallback actionCallback = new SimChangeActionCallback(this);
	@Override
	public void initData() {
		titleView.setText(R.string.sim_bund);
		loadDeviceTel();
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		simSure.setOnClickListener(this);
	}

	@Override
	public void initView(View view) {
		ViewUtils.inject(this, view);
	}

	/**
	 * With a valid number it cancels any request and returns 1; otherwise it shows the sim_notset
	 * reminder and returns 3.
	 */
	@Override
	public int onBack() {
		int result;
		if (isPhone(simNum.getText())) {
			if(httpRequester !=null){
				httpRequester.cancel();
			}
			result = 1;
		} else {
			showReminderDialog(2, activity.getResources()
					.getString(R.string.reminder), activity.getResources()
					.getString(R.string.sim_notset));
			result = 3;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Unlike onBack, this path pops the stack itself once the number is valid.
		case R.id.back_button:
			if (isPhone(simNum.getText())) {
				if(httpRequester !=null){
					httpRequester.cancel();
				}
				activity.popStack(v);
			} else {
				showReminderDialog(2, activity.getResources().getString(
						R.string.reminder), activity.getResources().getString(
						R.string.sim_notset));
			}
			break;
		case R.id.sim_suer:
			// 绑定sim卡
			Dao<DeviceDTO> dao = new DbDao<DeviceDTO>(activity, DeviceDTO.class);
			DeviceDTO device = dao.findBy("serial_id", AppPreferences.getSerialId(activity.getApplicationContext()));
			if (isPhone(simNum.getText())) {
				if (device != null) {
					device.setTel(simNum.getText().toString());
					bindSim(dao,device);
				} else {
					Toast.makeText(activity, R.string.server_succeed_error,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity, R.string.default_phone,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflateView(inflater ,R.layout.sim_change_fragment);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("SimChangeFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("SimChangeFragment");
	}
}
