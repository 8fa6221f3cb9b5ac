/*
 * Shows details of one watch: a QR code of its serial id, the serial id, firmware, operator and
 * model. The watch comes from the "babyDTO" argument or, without one, from the first cached row
 * marked active. The unbind button sends a server request with the stored user id and serial id.
 * The SIM row opens SimChangeFragment with the watch's phone number.
 */
package com.lantelio.tanzl.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.base.BaseFragment;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.entity.UserAboutEntity;
import com.lantelio.tanzl.net.HttpRequester;
import com.lantelio.tanzl.net.ResponseCallback;
import com.lantelio.tanzl.response.TransferRequest;
import com.lantelio.tanzl.utils.QRcodeUtils;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Description:手表信息<br>
 */
public class SetWatchInformationFragment extends BaseFragment {

	@ViewInject(R.id.back_button)
	private LinearLayout backButton;

	@ViewInject(R.id.title_navigation_tv)
	private TextView titleView;
	
	@ViewInject(R.id.twocode_icon_tv)
	ImageView qrImage;
	@ViewInject(R.id.binding_num_tv)
	TextView bindingNumTv;
	@ViewInject(R.id.firmware_revision_tv)
	TextView firmwareTv;
	@ViewInject(R.id.sim_rl)
	RelativeLayout simLayout;
	@ViewInject(R.id.operator_tv)
	TextView operatorTv;
	@ViewInject(R.id.model_number_tv)
	TextView modelTv;
	@ViewInject(R.id.firmware_update_tv)
	TextView firmwareUpdateTv;
	@ViewInject(R.id.unbind_tv)
	TextView unbindTv;
	
	/**
	 * The QR size is the image's natural measured height, found by measuring with UNSPECIFIED
	 * specs. A WriterException leaves the image empty but still lets the text fields be filled.
	 */
	@SuppressLint("NewApi")
	private void showWatchInfo(BabyDTO dto){
		// 画二维码
		try {
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			qrImage.measure(w, h);
			Bitmap qrBitmap = QRcodeUtils
					.createQRCode(
							"https://www.baidu.com?serial_id="
									+ dto.getSerial_id(), qrImage
									.getMeasuredHeight());
			qrImage.setBackground(new BitmapDrawable(qrBitmap));
		} catch (WriterException e) {
		}
		bindingNumTv.setText(dto.getSerial_id());
		firmwareTv.setText(dto.getFirmware());
		operatorTv.setText(dto.getTel_operator());
		modelTv.setText(dto.getModel());
		// The update label always shows the same string resource here, whatever the firmware value
		// is.
		firmwareUpdateTv.setText(R.string.new_versions);
	}
	HttpRequester httpClient;
	
	/**
	 * Only private fields are excluded, unlike the safety zone request, which also excludes
	 * protected ones. Integer.valueOf throws NumberFormatException if the stored user id is not a
	 * decimal integer. The reply is parsed with SetWatchInformationTypeToken's type and passed to
	 * UnbindWatchCallback.
	 */
	private void unbindWatch() {
		Gson gson = new GsonBuilder().excludeFieldsWithModifiers(
				Modifier.PRIVATE).create();
		String jsonStr = gson.toJson(new UserAboutEntity(
				Integer.valueOf(AppPreferences.getUserId(activity.getApplicationContext())),
				AppPreferences.getSerialId(activity.getApplicationContext()), 0, null, null, null));
		TransferRequest request = new TransferRequest(activity,
				35, 3, 5,
				jsonStr);
		Type retType = new SetWatchInformationTypeToken(this).getType();
		httpClient.send(request, new ResponseCallback(new UnbindWatchCallback(this), retType,
				activity));
	}
	BabyDTO baby;
	/**
	 * 方法或描述：初始化界面数据
	 */
	@Override
	public void initData() {
		titleView.setText(R.string.watch_information);
		// Created first because the unbind click sends through it, whichever path below supplies
		// the watch.
		httpClient = new HttpRequester(activity);
		if (getArguments() != null) {
	
			baby = (BabyDTO) getArguments().getSerializable("babyDTO");
		}
		if (baby != null) {
			showWatchInfo(baby);
		}
		else {
			// Used only when no watch came in the arguments. If no cached row is active either,
			// nothing is shown and baby stays null.
			DbDao<BabyDTO> dbDao=new DbDao<BabyDTO>(activity, BabyDTO.class);
			List<BabyDTO> resultList= dbDao.findAllBy("active", 1);
			if (resultList !=null&&resultList.size() !=0) {
				baby = resultList.get(0);
				showWatchInfo(baby);
			}
		}
	}

	/**
	 * 方法或描述：事件响应
	 */
	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		unbindTv.setOnClickListener(this);
		simLayout.setOnClickListener(this);
	}

	/**
	 * 方法或描述：初始化控件
	 * 
	 * @param view
	 */
	@Override
	public void initView(View view) {
		ViewUtils.inject(this, view);
	}

	/**
	 * 方法或描述：标识该fragment
	 */
	@Override
	public int getPageType() {
		return 1;
	}

	/**
	 * 方法或描述：事件处理
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_button:
			activity.popStack(v);
			break;
		case R.id.unbind_tv:
			unbindWatch();
			break;
		case R.id.sim_rl:
			// The watch's phone number is passed on under "tel", when a baby is shown.
			Bundle args = new Bundle();
			if (baby != null)
				args.putString("tel", baby.getTel());
			activity.showFragment(SimChangeFragment.class, true, args);
			break;
		default:
			break;
		}
	}

	/**
	 * 方法或描述：渲染UI界面
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		return inflateView(inflater, R.layout.set_watchinformation_fragment);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("SetWatchInformationFragment");
	}
			
	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("SetWatchInformationFragment");
	}

}
