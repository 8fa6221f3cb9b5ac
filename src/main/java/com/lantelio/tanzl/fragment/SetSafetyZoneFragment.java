/*
 * Shows the watch's safety zones in a list, always headed by a "home" and a "school" entry.
 * initData builds the adapter over the shared static list, then requestSafetyZones either sends a
 * server request or, when offline, loads the rows cached for the stored serial id. Both paths end
 * in buildSafetyZoneList, which rebuilds that static list and notifies the adapter. The static
 * instance, adapter and list are public, so other classes can reach this screen's state directly.
 */
package com.lantelio.tanzl.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.adapter.SafetyZoneAdapter;
import com.lantelio.tanzl.base.BaseFragment;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.dto.SafetyZoneDTO;
import com.lantelio.tanzl.dto.TimeTypeDTO;
import com.lantelio.tanzl.entity.TimeType;
import com.lantelio.tanzl.entity.UserAboutEntity;
import com.lantelio.tanzl.net.HttpRequester;
import com.lantelio.tanzl.net.ResponseCallback;
import com.lantelio.tanzl.response.TransferRequest;
import com.lantelio.tanzl.utils.PublicUtils.NetManager;
import com.lantelio.tanzl.widget.ActionCallback;
import com.lantelio.tanzl.widget.LoadingDialog;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Description:设置安全区域<br>
 */
public class SetSafetyZoneFragment extends BaseFragment {

	/**
	 * Created in initData; buildSafetyZoneList calls notifyDataSetChanged on it, so that method
	 * needs initData to have run first.
	 */
	public static SafetyZoneAdapter adapter;

	@ViewInject(R.id.back_button)
	private LinearLayout backButton;

	@ViewInject(R.id.title_navigation_tv)
	TextView titleView;
	
	@ViewInject(R.id.set_safetzone_lv)
	ListView safetyZoneList;
	
	@ViewInject(R.id.add_safetyzone_tv)
	TextView addButton;
	
	HttpRequester httpClient;

	BabyDTO baby;
	
	Dialog loadingDialog; 
	
	/**
	 * Starts true; nothing in this class reads or changes it.
	 */
	private boolean firstLoad = true;
	
	/**
	 * Shared, static backing list for the adapter; it is cleared and refilled on each build, so
	 * its order is the order shown.
	 */
	public static List<SafetyZoneDTO> safetyZones = new ArrayList<SafetyZoneDTO>();
	/**
	 * Builds a JSON object with "start" and "end" keys from one range. On a JSONException the
	 * result is null, and the result is logged either way.
	 */
	String timeRangeToJson(TimeTypeDTO s) {
		String json = null;
		try {
			json = new JSONStringer().object().key("start").value(s.getStart()).key("end")
					.value(s.getEnd()).endObject().toString();
		} catch (JSONException e) {
		}
		LogUtils.e(json);
		return json;
	}
	
	/**
	 * Produces the display order: placeholders for a missing home or school, then the rows named
	 * home, then the rows named school, then all other rows in their given order. For example,
	 * with rows [A, school] the result is [home placeholder, school, A]. Two rows with the home
	 * name are both kept.
	 */
	private void buildSafetyZoneList(List<SafetyZoneDTO> resultList) {
		safetyZones.clear();
		// Placeholders carry only the stored serial id and the localized name, so they can be
		// shown even before any zone is saved.
		SafetyZoneDTO homeZone = new SafetyZoneDTO();
		homeZone.setSerial_id(AppPreferences.getSerialId(activity.getApplicationContext()));
		homeZone.setSafe_name(activity.getResources().getString(R.string.my_home));
		SafetyZoneDTO schoolZone = new SafetyZoneDTO();
		schoolZone.setSerial_id(AppPreferences.getSerialId(activity.getApplicationContext()));
		schoolZone.setSafe_name(activity.getResources().getString(R.string.school));
			// With no rows from the server or the cache, the list is just the two placeholders.
			if (resultList == null||resultList.size() ==0) {
				safetyZones.add(homeZone);
				safetyZones.add(schoolZone);
				adapter.notifyDataSetChanged();
				return;
			}
			else {
				boolean haveHome = false;
				boolean haveSchool = false;
				for (int i=0;i<resultList.size();i++) {
					if (resultList.get(i).getSafe_name().equals(activity.getResources().getString(R.string.my_home))) {
						haveHome = true;
					}
					if (resultList.get(i).getSafe_name().equals(activity.getResources().getString(R.string.school))) {
						haveSchool = true;
					}
				}
				if (!haveHome) {
					safetyZones.add(homeZone);
				}
				if (!haveSchool) {
					safetyZones.add(schoolZone);
				}
				
				// This first pass also fills the string fields (day_date1, safe_time1, days1) of
				// every row, not only home rows, because the later passes skip the conversion.
				for (int i = 0; i < resultList.size(); i++) {
					if (resultList.get(i).getDay_date() != null) {
						resultList.get(i).setDay_date1(timeRangeToJson(resultList.get(i).getDay_date()));
					}
					if (resultList.get(i).getSafe_time() != null
							&& resultList.get(i).getSafe_time().size() != 0) {
						resultList.get(i).setSafe_time1(timeListToJson(resultList.get(i).getSafe_time()));
					}
					if (resultList.get(i).getDays() != null && resultList.get(i).getDays().size()!=0) {
						resultList.get(i).setDays1(daysToJson(resultList.get(i).getDays()));
					}
					if (resultList.get(i).getSafe_name().equals(activity.getResources().getString(R.string.my_home))) {
						safetyZones.add(resultList.get(i));
					}
				}
				
				for (int i = 0; i < resultList.size(); i++) {
					
					if (resultList.get(i).getSafe_name().equals(
							activity.getResources().getString(R.string.school))) {
						safetyZones.add(resultList.get(i));
					}
				}
				
				// A row is "other" only if its name matches neither localized string, so no row is
				// added twice.
				for (int i = 0; i < resultList.size(); i++) {
					if (!resultList.get(i).getSafe_name().equals(activity.getResources().getString(R.string.my_home))&&!resultList.get(i).getSafe_name().equals(activity.getResources().getString(R.string.school))) {
						safetyZones.add(resultList.get(i));
					}
				}
				adapter.notifyDataSetChanged();
			}
		
	}
	
	/**
	 * Messages to this handler are handled by SafetyZoneHandler, which gets a reference to this
	 * fragment.
	 */
	public Handler handler = new SafetyZoneHandler(this);
	
	/**
	 * showDialog only decides whether the loading dialog is shown. Offline, the pending request and
	 * dialog are cancelled and cached rows for the stored serial id are shown instead.
	 */
	void requestSafetyZones(boolean showDialog) {
		if (!NetManager.isOpenNetwork(activity)) {
			Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
			if (httpClient != null) {
				httpClient.cancel();
			}
			if (loadingDialog != null) {
				loadingDialog.cancel();
			}
			loadCachedSafetyZones();
		}else {
			// Private and protected fields are left out, so only the entity's remaining fields
			// reach the request body.
			Gson gson = new GsonBuilder().excludeFieldsWithModifiers(
					Modifier.PRIVATE, Modifier.PROTECTED).create();
		
			String jsonStr = gson.toJson(new UserAboutEntity(0, AppPreferences
					.getSerialId(activity.getApplicationContext()), 0, null, null,
					null));
			// A second dialog is not opened while one is already showing, so repeated reloads keep
			// a single dialog.
			if ((loadingDialog == null || !loadingDialog.isShowing())
					&& showDialog) {
				loadingDialog = LoadingDialog.show(activity, cancelListener);
			}
			TransferRequest request = new TransferRequest(activity,
					71, 7, 1, jsonStr);
			// The response is parsed into the type from SafetyZoneListToken and handed to
			// SafetyZoneListCallback.
			Type retType = new SafetyZoneListToken(this).getType();
			httpClient.send(request,
					new ResponseCallback(new SafetyZoneListCallback(this), retType, activity));
		}
		
	}
	/**
	 * Copies each range into a TimeType and serializes the list with Gson, giving a JSON array
	 * with one element per range; a null list gives null.
	 */
	String timeListToJson(List<TimeTypeDTO> timeType) {
		if (timeType!=null) {
			List<TimeType> times = new ArrayList<TimeType>();
			for (int i=0;i<timeType.size();i++) {
				times.add(new TimeType(timeType.get(i).getStart(), timeType.get(i).getEnd()));
			}
			return new Gson().toJson(times);
		}
		else return null;
	}
	/**
	 * Writes each number as an int into a JSON array. For example, [1, 3, 5] gives "[1,3,5]", and
	 * 2.0 becomes 2. A JSONException gives null.
	 */
	final String daysToJson(List<Number> s) {
		String json = null;
		try {
			JSONStringer st = new JSONStringer().array();
			for (int i = 0; i < s.size(); i++) {
				st = st.value(s.get(i).intValue());
			}
			json = st.endArray().toString();
		} catch (JSONException e) {
		}
		LogUtils.e(json);
		return json;
	}
	/**
	 * Reads the cached rows whose serial_id equals the stored serial id and sends them through the
	 * same build as a server result.
	 */
	final void loadCachedSafetyZones() {
		buildSafetyZoneList(new DbDao(activity, SafetyZoneDTO.class)
			.findAllBy("serial_id", AppPreferences.getSerialId(activity
					.getApplicationContext())));
	}
	/**
	 * 方法或描述：初始化界面数据
	 */
	@Override
	public void initData() {
		// Set before anything else so other classes reaching the static instance get this
		// fragment.
		instance = this;
		if (getArguments() != null&&getArguments().getSerializable("babyDTO") !=null) {		
			baby = (BabyDTO) getArguments().getSerializable("babyDTO");
		}
		// Handled only after initData returns, by which time the adapter below exists.
		handler.sendEmptyMessage(321);
		titleView.setText(R.string.safety_zone);
		// The adapter and httpClient must exist before requestSafetyZones runs, since it sends
		// with httpClient and the build notifies the adapter.
		adapter = new SafetyZoneAdapter(activity,1);
		adapter.setData(safetyZones);
		safetyZoneList.setAdapter(adapter);
		httpClient = new HttpRequester(activity);
		requestSafetyZones(true);
	}

	/**
	 * 方法或描述：事件响应
	 */
	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		safetyZoneList.setOnItemClickListener(new SafetyZoneItemClickListener(this));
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
		// Every target gets position -1. The add button also puts an "add" entry, so the details
		// screen opens for a new zone.
		Bundle args = new Bundle();
		args.putInt("position", -1);
		switch (v.getId()) {
		case R.id.back_button:
			activity.popStack(v);
			break;
		case R.id.user_phone_circle:
			activity.showFragment(SetChildMessageFragment.class, true, args);
			break;
		case R.id.add_safetyzone_tv:
			args.putSerializable("add", "add");
			activity.showFragment(SetSafetyDetailsFragment.class, true, args);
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

		return inflateView(inflater, R.layout.set_safetyzone_fragment);
	}

	/**
	 * Passed to LoadingDialog.show in requestSafetyZones as the dialog's cancel callback.
	 */
	ActionCallback cancelListener = new ZoneReloadListener(this);
	public static SetSafetyZoneFragment instance;
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page that onResume started under the same name. The two names must
		// match for the pair to line up.
		com.umeng.analytics.MobclickAgent.onPageEnd("SetSafetyZoneFragment");
	}
			
	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("SetSafetyZoneFragment");
	}

}
