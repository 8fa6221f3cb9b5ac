/*
 * Shows and edits a watch device's settings stored locally under the current serial id. initData
 * reads the stored DeviceDTO; if there is none, it builds one from the current views, saves it and
 * reads it back. It then copies the flags and two JSON strings into check boxes and time labels,
 * disables the controls when the power preference is not "1", and sends a load request to the
 * server. Both back paths rebuild deviceDto from the views with buildDevice. With that permission
 * they send it to the server, and otherwise they just pop the stack. The class-time row opens
 * SetTimeFragment with the use_close1 JSON, the on/off labels open a time picker, and server
 * replies go to callback and type-token classes built around this fragment.
 */
package com.lantelio.tanzl.fragment;

import static com.lantelio.tanzl.utils.PublicUtils.StringUtils.isEmpty;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.db.Dao;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.dto.DeviceDTO;
import com.lantelio.tanzl.dto.DeviceTimeDTO;
import com.lantelio.tanzl.dto.TimeTypeDTO;
import com.lantelio.tanzl.entity.AutoOnOff;
import com.lantelio.tanzl.entity.DeviceEntity;
import com.lantelio.tanzl.entity.TimeType;
import com.lantelio.tanzl.entity.Useclose;
import com.lantelio.tanzl.entity.UserAboutEntity;
import com.lantelio.tanzl.net.HttpRequester;
import com.lantelio.tanzl.net.ResponseCallback;
import com.lantelio.tanzl.response.TransferRequest;
import com.lantelio.tanzl.utils.PublicUtils.NetManager;
import com.lantelio.tanzl.widget.ShareCacheDialog;
import com.lantelio.tanzl.widget.TimePickerDialog;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SetWatchSetFragment extends BaseFragment {

	@ViewInject(R.id.title_navigation_tv)
	private TextView titleView;
	@ViewInject(R.id.back_button)
	LinearLayout backButton;
	/**
	 * Local DeviceDTO table, created in initData and always queried by the serial_id column.
	 */
	Dao<DeviceDTO> dao;
	/**
	 * Created lazily by saveDevice and reused; both back paths cancel any request still on it
	 * before sending a new save.
	 */
	HttpRequester httpRequester = null;

	/**
	 * Working copy of the settings: read from the database in initData and overwritten from the
	 * views by buildDevice. It is the source of the save entry; while it is null, saveDevice
	 * refuses to send and openClassTime builds default JSON instead.
	 */
	DeviceDTO deviceDto;

	@ViewInject(R.id.auto_receve_cb)
	CheckBox autoReceiveCb;
	@ViewInject(R.id.talk_position_cb)
	CheckBox talkPositionCb;
	@ViewInject(R.id.standby_time_cb)
	CheckBox standbyTimeCb;
	@ViewInject(R.id.class_disable_cb)
	CheckBox classDisableCb;
	@ViewInject(R.id.turnon_time_cb)
	CheckBox turnonTimeCb;
	@ViewInject(R.id.talk_refuse_cb)
	CheckBox talkRefuseCb;
	@ViewInject(R.id.monitor_call_cb)
	CheckBox monitorCallCb;

	@ViewInject(R.id.class_rl)
	RelativeLayout classRl;
	@ViewInject(R.id.t1)
	TextView startTimeTv1;
	@ViewInject(R.id.t2)
	TextView endTimeTv1;
	@ViewInject(R.id.t3)
	TextView startTimeTv2;
	@ViewInject(R.id.t4)
	TextView endTimeTv2;

	@ViewInject(R.id.on_time_tv)
	TextView onTimeTv;
	@ViewInject(R.id.off_time_tv)
	TextView offTimeTv;

	ShareCacheDialog shareCacheDialog;
	TimePickerDialog timePickerDialog;
	/**
	 * Points at the most recently initialized fragment; it is assigned in initData and cleared
	 * when that fragment is destroyed.
	 */
	public static SetWatchSetFragment instance;
	
	/**
	 * 
	 * 显示提示窗口
	 * 
	 */
	final void showReminderDialog(int id,String des,String msg) {
		// Only one reminder dialog is kept, and an earlier one is cancelled before it is replaced;
		// SetWatchPopupClickListener receives its clicks together with the id.
		if (shareCacheDialog != null) {
			shareCacheDialog.cancel();
		}
		shareCacheDialog = new ShareCacheDialog(activity,
				R.layout.popwindow_share_or_cache,
				new SetWatchPopupClickListener(this), id,
				des, msg);
		// Neither the back key nor a touch outside closes it, so the user must answer through the
		// dialog's own controls.
		shareCacheDialog.setCancelable(false);
		shareCacheDialog.setCanceledOnTouchOutside(false);
		shareCacheDialog.show();
	}
	
	final void showLoadFailed() {
		Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 
	 * 显示时间选择器
	 * 
	 */
	private void showTimePicker(TextView view) {
		if(timePickerDialog != null){
			timePickerDialog.cancel();
		}
		// The picker starts from the label's current text, and the listener is handed that same
		// label.
		timePickerDialog = new TimePickerDialog(activity,R.layout.popwindow_time,new SetWatchTextPopupClickListener(this, view), view.getText().toString());
		timePickerDialog.setCancelable(false);
		timePickerDialog.setCanceledOnTouchOutside(false);
		timePickerDialog.show();
	}
	
	/**
	 * 
	 * 显示设备设置
	 * 
	 */
	void fillFromDevice(DeviceDTO dto) {
			// Each integer flag maps to a check box: exactly 1 checks it, while any other value,
			// such as 0 or 2, unchecks it.
			if (dto.getAuto_call() == 1) {
				autoReceiveCb.setChecked(true);
			} else {
				autoReceiveCb.setChecked(false);
			}

			if (dto.getSafe_power() == 1) {
				standbyTimeCb.setChecked(true);
			} else {
				standbyTimeCb.setChecked(false);
			}
			if (dto.getCall_pos_post() == 1) {
				talkPositionCb.setChecked(true);
			} else {
				talkPositionCb.setChecked(false);
			}
			// use_close1 is JSON with an open flag and a close list of start/end pairs. The first
			// pair fills t1/t2 and the second fills t3/t4; later pairs are ignored, and a
			// one-entry list leaves t3/t4 unchanged. Any exception, including malformed JSON, is
			// swallowed so the remaining settings still display.
			try {
				if (!isEmpty(dto.getUse_close1())) {
					Gson gson = new Gson();
					Type type = new TypeToken<DeviceTimeDTO>() {
					}.getType();
					DeviceTimeDTO di = gson.fromJson(dto.getUse_close1(),
							type);
						if (di.getOpen() == 1) {
							classDisableCb.setChecked(true);
						}else{
							classDisableCb.setChecked(false);
						}
						if(di.getClose()!=null && di.getClose().size() != 0){
							startTimeTv1.setText(di.getClose().get(0).getStart());
							endTimeTv1.setText(di.getClose().get(0).getEnd());
							if(di.getClose().size() > 1){
								startTimeTv2.setText(di.getClose().get(1).getStart());
								endTimeTv2.setText(di.getClose().get(1).getEnd());
							}
						}
				}
			} catch (Exception ex) {

			}

			// auto_on_off1 is JSON with open, on and off keys, read in that order. A missing key
			// throws and skips what follows, so with no off key the box and the on label are still
			// set but off_time_tv keeps its text.
			try {
				if (!isEmpty(dto.getAuto_on_off1())) {
					JSONObject json = new JSONObject(
							dto.getAuto_on_off1());
					int open = json.getInt("open");
					if (open == 1) {
						turnonTimeCb.setChecked(true);
					}else{
						turnonTimeCb.setChecked(false);
					}
					onTimeTv.setText(json.getString("on"));
					offTimeTv.setText(json.getString("off"));
				}
			} catch (JSONException e) {
			}

			if (dto.getSafe_call() == 1) {
				talkRefuseCb.setChecked(true);
			}else{
				talkRefuseCb.setChecked(false);
			}
			if(dto.getMonitor_call() == 1){
				monitorCallCb.setChecked(true);
			}else{
				monitorCallCb.setChecked(false);
			}
	}

	/**
	 * Opens SetTimeFragment with the class-time JSON under the key "json". Without a device record
	 * the JSON is built here: open is 1 if the box is checked, both label pairs become close
	 * entries, and day is fixed at 1 to 5.
	 */
	private void openClassTime() {
		String s = null;
		if(deviceDto == null){
			int open_t = 0;
			if(classDisableCb.isChecked()){
				open_t = 1;
			}
			DeviceTimeDTO demo = new DeviceTimeDTO();
			TimeTypeDTO t1;
			TimeTypeDTO t2;
			t1 = new TimeTypeDTO(startTimeTv1.getText().toString(),endTimeTv1.getText().toString());
			t2 = new TimeTypeDTO(startTimeTv2.getText().toString(),endTimeTv2.getText().toString());
			List<TimeTypeDTO> list = new ArrayList<TimeTypeDTO>();
			list.add(t1);
			list.add(t2);
			List<Number> days = new ArrayList<Number>();
			days.add(1);
			days.add(2);
			days.add(3);
			days.add(4);
			days.add(5);
			demo.setOpen(open_t);
			demo.setDay(days);
			demo.setClose(list);
			Gson gson = new Gson();
			s = gson.toJson(demo);
		}else{
			// An existing record's stored string is passed unchanged, so the current check box
			// state reaches it only through buildDevice.
			s = deviceDto.getUse_close1();
		}
		Bundle bundle = new Bundle();
		bundle.putString("json",s);
		activity.showFragment(SetTimeFragment.class, true, bundle);
	}

	/**
	 * Without network, only a toast is shown. Otherwise the serial id goes into a UserAboutEntity
	 * serialized without private or protected fields. A local HttpRequester, not the field, sends
	 * it, so the back paths cannot cancel it. DeviceLoadCallback gets the reply, parsed to
	 * SetWatchDeviceTypeToken's type.
	 */
	final void loadDevice() {
		if (NetManager.isOpenNetwork(activity)) {
			Gson gson = new GsonBuilder()
					.excludeFieldsWithModifiers(Modifier.PRIVATE,Modifier.PROTECTED).create();
			UserAboutEntity object = new UserAboutEntity(0,
					AppPreferences.getSerialId(activity.getApplicationContext()),0,null,null,null);
			String entry = gson.toJson(object);
			TransferRequest request = new TransferRequest(activity,
					1, 4,
					1, entry);
			Type type = new SetWatchDeviceTypeToken(this).getType();
			HttpRequester requester = new HttpRequester(activity);
			requester.send(request, new ResponseCallback(
					new DeviceLoadCallback(this),type,
					activity));
		} else {
			Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT)
					.show();
		}
	}
	/**
	 * 
	 * 创建设备
	 * 
	 */
	void buildDevice(){
		// Copies the view state into deviceDto, creating it when null and taking tel from a
		// BabyDTO argument if one was passed; every check box becomes 1 or 0.
		if(deviceDto == null){
			deviceDto = new DeviceDTO();
			if(getArguments().getSerializable("babyDTO")!=null){
				BabyDTO baby = (BabyDTO)getArguments().getSerializable("babyDTO");
				deviceDto.setTel(baby.getTel());
			}
		}
		deviceDto.setSerial_id(AppPreferences.getSerialId(activity.getApplicationContext()));
		if (autoReceiveCb.isChecked()) {
			deviceDto.setAuto_call(1);
		} else {
			deviceDto.setAuto_call(0);
		}
		
		if (standbyTimeCb.isChecked()) {
			deviceDto.setSafe_power(1);
		} else {
			deviceDto.setSafe_power(0);
		}
		if (talkPositionCb.isChecked()) {
			deviceDto.setCall_pos_post(1);
		} else {
			deviceDto.setCall_pos_post(0);
		}
		if(monitorCallCb.isChecked()){
			deviceDto.setMonitor_call(1);
		}else{
			deviceDto.setMonitor_call(0);
		}
		int open = 0;
		if(classDisableCb.isChecked()){
			open = 1;
		}
		// With no class-time JSON yet, a new one is built from the labels with days 1 to 5.
		// Otherwise only open is replaced, and the stored close list and days are kept. Any
		// exception leaves use_close1 as it was.
		try{
			Gson gson = new Gson();
			if(isEmpty(deviceDto.getUse_close1())){
				Useclose useclose = new Useclose();
				TimeType t1;
				TimeType t2;
				t1 = new TimeType(startTimeTv1.getText().toString(),endTimeTv1.getText().toString());
				t2 = new TimeType(startTimeTv2.getText().toString(),endTimeTv2.getText().toString());
				List<TimeType> list = new ArrayList<TimeType>();
				list.add(t1);
				list.add(t2);
				
				List<Number> days = new ArrayList<Number>();
				days.add(1);
				days.add(2);
				days.add(3);
				days.add(4);
				days.add(5);
				
				useclose.setOpen(open);
				useclose.setDay(days);
				useclose.setClose(list);
				deviceDto.setUse_close1(gson.toJson(useclose));
			}else{
				Type type = new TypeToken<DeviceTimeDTO>() {
				}.getType();
				DeviceTimeDTO dt = gson.fromJson(deviceDto.getUse_close1(), type);
				dt.setOpen(open);
				// This serializer drops private fields of DeviceTimeDTO when writing the string
				// back.
				Gson gs = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PRIVATE).create();
				deviceDto.setUse_close1(gs.toJson(dt));
			}
		}catch(Exception e){
		}
		int t;
		if(turnonTimeCb.isChecked()){
			t = 1;
		}else{
			t = 0;
		}
		// auto_on_off1 is always rebuilt from the two labels and the check box, replacing whatever
		// was stored.
		AutoOnOff on_off = new AutoOnOff(onTimeTv.getText().toString(), offTimeTv.getText().toString(),t);
		Gson gson = new Gson();
		deviceDto.setAuto_on_off1(gson.toJson(on_off));
		if (talkRefuseCb.isChecked()) {
			deviceDto.setSafe_call(1);
		} else {
			deviceDto.setSafe_call(0);
		}
	}

	/**
	 * 
	 * 保存设备
	 * 
	 */
	private void saveDevice() {
		// A null deviceDto or a missing network shows a reminder with id 2 and sends nothing.
		try{
		if (deviceDto == null) {
			showReminderDialog(2,
					activity.getResources().getString(R.string.reminder),
					activity.getResources()
							.getString(R.string.modification));
		} else if (!NetManager.isOpenNetwork(activity)) {
			showReminderDialog(2,
					activity.getResources().getString(R.string.reminder),
					activity.getResources()
							.getString(R.string.modification_net));
		} else {
			if (httpRequester == null) {
				httpRequester = new HttpRequester(activity);
			}
			Gson gson = new Gson();
			// The two JSON strings are parsed back into objects so the entry nests them as
			// objects. On any exception, here or below, nothing is sent and the reminder shows.
			Useclose useclose = gson.fromJson(deviceDto.getUse_close1(),Useclose.class);
			AutoOnOff on_off = gson.fromJson(deviceDto.getAuto_on_off1(), AutoOnOff.class);
			// Only protected fields are excluded here, while the load request also excludes
			// private ones.
			Gson entryGson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
			String entry = entryGson.toJson(new DeviceEntity(
					AppPreferences.getSerialId(activity.getApplicationContext()),
					deviceDto.getVoice_type(), deviceDto.getScreen_time(),
					deviceDto.getAuto_call(), deviceDto.getCall_pos_post(),
					deviceDto.getSafe_power(), deviceDto.getSafe_call(), deviceDto.getMonitor_call(),
					useclose, on_off, null,null,null));
			TransferRequest request = new TransferRequest(activity,
					1, 4,
					2, entry);
			// DeviceSaveCallback receives the reply; this method never pops the stack itself.
			Type type = new DeviceSaveTypeToken(this).getType();
			httpRequester.send(request, new ResponseCallback(
					new DeviceSaveCallback(this),
					type, activity));
		}
		}catch(Exception e){
			showReminderDialog(2, activity.getResources().getString(R.string.reminder),
					activity.getResources().getString(R.string.modification));
		}
	}
	/**
	 * Handler built around this fragment; its message handling lives in WatchSetHandler.
	 */
	public Handler handler = new WatchSetHandler(this);
	@Override
	public void initData() {
		instance = this;
		dao = new DbDao<DeviceDTO>(activity, DeviceDTO.class);
		titleView.setText(R.string.watch_set);
		deviceDto = dao.findBy("serial_id", AppPreferences.getSerialId(activity.getApplicationContext()));
			// The read-back after saving makes deviceDto the row as stored, and both branches then
			// fill the views from it.
			if(deviceDto == null){
				buildDevice();
				DataManager.getInstance().save(dao, deviceDto);
				deviceDto = dao.findBy("serial_id", AppPreferences.getSerialId(activity.getApplicationContext()));
				fillFromDevice(deviceDto);
			}else{
				fillFromDevice(deviceDto);
			}
			// Controls are disabled after filling, and the server load starts only once local
			// values are on screen.
			updateEnabledState();
		loadDevice();
	}


	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		classRl.setOnClickListener(this);
		onTimeTv.setOnClickListener(this);
		offTimeTv.setOnClickListener(this);
	}

	@Override
	public void initView(View view) {
		ViewUtils.inject(this, view);
	}

	/**
	 * Follows the same path as the back button: rebuild, then save when the power preference is
	 * "1", otherwise pop the stack; either way it returns 3.
	 */
	@Override
	public int onBack() {
		buildDevice();
		if ("1".equals(AppPreferences.getPower(activity))) {
			if(httpRequester != null){
				httpRequester.cancel();
			}
			saveDevice();
		}else{
			activity.popStack(backButton);
		}
		return 3;
	}
	
	/**
	 * Any power value other than "1", null included, disables every setting control and shows a
	 * long permission toast.
	 */
	public void updateEnabledState(){
		 boolean enabled = true;
		if(!"1".equals(AppPreferences.getPower(activity))){
			 enabled = false;
			 Toast.makeText(activity, R.string.baby_permission, Toast.LENGTH_LONG).show();
		}
		autoReceiveCb.setEnabled(enabled);
		talkPositionCb.setEnabled(enabled);
		standbyTimeCb.setEnabled(enabled);
		classDisableCb.setEnabled(enabled);
		turnonTimeCb.setEnabled(enabled);
		talkRefuseCb.setEnabled(enabled);
		classRl.setEnabled(enabled);
		onTimeTv.setEnabled(enabled);
		offTimeTv.setEnabled(enabled);
		monitorCallCb.setEnabled(enabled);
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_button:
			buildDevice();
			if ("1".equals(AppPreferences.getPower(activity))) {
				if(httpRequester != null){
					httpRequester.cancel();
				}
				saveDevice();
			}else{
				activity.popStack(backButton);
			}
			break;
		case R.id.class_rl:
			openClassTime();
			break;
		case R.id.on_time_tv:
			showTimePicker(onTimeTv);
			break;
		case R.id.off_time_tv:
			showTimePicker(offTimeTv);
			break;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflateView(inflater ,R.layout.set_watchset_fragment);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("SetWatchSetFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("SetWatchSetFragment");
	}

	/**
	 * Clears the static reference only while it still points here, so a newer fragment's reference
	 * survives.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (instance == this)
			instance = null;
	}
}
