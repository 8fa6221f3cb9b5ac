/*
 * Edits the watch's forbidden periods: seven day checkboxes (days 1 to 7) and two start/end time
 * ranges. initData fills the form from a JSON "json" argument parsed as a DeviceTimeDTO. Each time
 * field opens a picker that writes back into that field. saveTime serializes the form and hands it
 * to SetWatchSetFragment's static instance, then closes the screen.
 */
package com.lantelio.tanzl.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.base.BaseFragment;
import com.lantelio.tanzl.dto.DeviceTimeDTO;
import com.lantelio.tanzl.dto.TimeTypeDTO;
import com.lantelio.tanzl.utils.PublicUtils.StringUtils;
import com.lantelio.tanzl.widget.TimePickerDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:手表设置时间<br>
 */
public class SetTimeFragment extends BaseFragment {

	@ViewInject(R.id.back_button)
	private LinearLayout backButton;

	@ViewInject(R.id.title_navigation_tv)
	private TextView titleView;
	@ViewInject(R.id.cb1)
	CheckBox dayCheck1;
	@ViewInject(R.id.cb2)
	CheckBox dayCheck2;
	@ViewInject(R.id.cb3)
	CheckBox dayCheck3;
	@ViewInject(R.id.cb4)
	CheckBox dayCheck4;
	@ViewInject(R.id.cb5)
	CheckBox dayCheck5;
	@ViewInject(R.id.cb6)
	CheckBox dayCheck6;
	@ViewInject(R.id.cb7)
	CheckBox dayCheck7;
	@ViewInject(R.id.safety_save1)
	TextView saveButton;
	@ViewInject(R.id.time1_tv)
	TextView startTimeTv1;
	@ViewInject(R.id.time2_tv)
	TextView endTimeTv1;
	@ViewInject(R.id.time3_tv)
	TextView startTimeTv2;
	@ViewInject(R.id.time4_tv)
	TextView endTimeTv2;
	/**
	 * At most one picker is kept; showTimePicker cancels the previous one before opening the next.
	 */
	TimePickerDialog timePicker;
	DeviceTimeDTO deviceTime;
	/**
	 * The listener gets the field's position (1 to 4) and its TextView, so the chosen time can be
	 * written back to that field. The picker starts from the field's current text and can only be
	 * closed through its own buttons, because cancel-on-back and cancel-on-outside-touch are
	 * turned off.
	 */
	private void showTimePicker(TextView v, int position) {
		if (timePicker != null) {
			timePicker.cancel();
		}
		SetTimeClickListener listener = new SetTimeClickListener(this,position,v);
		timePicker = new TimePickerDialog(activity,R.layout.popwindow_time,
				listener,v.getText().toString());
		timePicker.setCancelable(false);
		timePicker.setCanceledOnTouchOutside(false);
		timePicker.show();
	}
	/**
	 * Only ever checks boxes or sets text, never clears them, so anything not in the argument
	 * keeps its layout default.
	 */
	private void fillFromArguments() {
		if (getArguments() != null) {
			try {
				Gson gson = new Gson();
				Type type = new DeviceTimeToken(this).getType();
				// If "json" is absent, Gson returns null and the next line throws. The catch below
				// logs it, and the form stays blank.
				deviceTime = gson.fromJson(getArguments().getString("json"), type);
				LogUtils.e(getArguments().getString("json"));
				if (deviceTime.getDay() != null && deviceTime.getDay().size()!=0) {
		
					// Each day value from 1 to 7 checks the matching box. Other values are
					// ignored, and repeated values do nothing more.
					for (int i=0;i<deviceTime.getDay().size();i++) {
						if (deviceTime.getDay().get(i).intValue() == 1) {
							dayCheck1.setChecked(true);
						}
						if (deviceTime.getDay().get(i).intValue() == 2) {
							dayCheck2.setChecked(true);
						}
						if (deviceTime.getDay().get(i).intValue() == 3) {
							dayCheck3.setChecked(true);
						}
						if (deviceTime.getDay().get(i).intValue() == 4) {
							dayCheck4.setChecked(true);
						}
						if (deviceTime.getDay().get(i).intValue() == 5) {
							dayCheck5.setChecked(true);
						}
						if (deviceTime.getDay().get(i).intValue() == 6) {
							dayCheck6.setChecked(true);
						}
						if (deviceTime.getDay().get(i).intValue() == 7) {
							dayCheck7.setChecked(true);
						}
					}
					
				}
				// The first range fills row one and a second range fills row two. Any later ranges
				// are not shown.
				if (deviceTime.getClose() != null&&deviceTime.getClose().size() != 0) {
					startTimeTv1.setText(deviceTime.getClose().get(0).getStart());
					endTimeTv1.setText(deviceTime.getClose().get(0).getEnd());
					if (deviceTime.getClose().size()>1) {
						startTimeTv2.setText(deviceTime.getClose().get(1).getStart());
						endTimeTv2.setText(deviceTime.getClose().get(1).getEnd());
					}
				}
				
			} catch (Exception e) {
				LogUtils.e(e.toString());
			}
		}
	}
	/**
	 * All four time fields must be set, otherwise only a toast is shown. Saves exactly two ranges,
	 * the checked days in order 1 to 7 and open set to 1, as JSON on SetWatchSetFragment.instance,
	 * then sends it message 1. Exceptions there, such as a null instance, are swallowed.
	 * Only a save closes the screen; after the toast it stays with what was entered.
	 */
	private void saveTime() {
		if (StringUtils.isEmpty(startTimeTv1.getText())
				|| StringUtils.isEmpty(endTimeTv1.getText())
				|| StringUtils.isEmpty(startTimeTv2.getText()) ||  StringUtils.isEmpty(endTimeTv2.getText())) {
			Toast.makeText(activity, R.string.input_time, Toast.LENGTH_SHORT).show();
		}
		else {
			DeviceTimeDTO  dto= new DeviceTimeDTO();
			TimeTypeDTO t = new TimeTypeDTO(startTimeTv1.getText().toString(),endTimeTv1.getText().toString());
			TimeTypeDTO t2 = new TimeTypeDTO(startTimeTv2.getText().toString(),endTimeTv2.getText().toString());
			List<TimeTypeDTO> time = new ArrayList<TimeTypeDTO>();
			time.add(t);
			time.add(t2);
			
			// Days are collected in box order, not click order. For example, checking boxes 7, 1
			// and 3 gives [1, 3, 7]. With none checked, the list is empty but is still saved.
			List<Number> days = new ArrayList<Number>();
			if (dayCheck1.isChecked()) {
				days.add(1);
			}
			if (dayCheck2.isChecked()) {
				days.add(2);
			}
			if (dayCheck3.isChecked()) {
				days.add(3);
			}
			if (dayCheck4.isChecked()) {
				days.add(4);
			}
			if (dayCheck5.isChecked()) {
				days.add(5);
			}
			if (dayCheck6.isChecked()) {
				days.add(6);
			}
			if (dayCheck7.isChecked()) {
				days.add(7);
			}
			dto.setOpen(1);
			dto.setDay(days);
			dto.setClose(time);
			try {
				Gson gson = new Gson();
				// SetWatchSetFragment's handler is messaged only after the JSON is stored on its
				// DTO, so the handler sees the new value.
				SetWatchSetFragment.instance.deviceDto.setUse_close1(gson.toJson(dto));
				SetWatchSetFragment.instance.handler.sendEmptyMessage(1);
			} catch (Exception e) {
			}
			activity.popStack(saveButton);
		}
	}
	
	/**
	 * 方法或描述：初始化界面数据
	 */
	@Override
	public void initData() {
		// The title is set first. Then the form is filled from the arguments; the views are
		// already injected by initView at that point.
		titleView.setText(R.string.forbidden);
		fillFromArguments();
	}

	/**
	 * 方法或描述：事件响应
	 */
	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		startTimeTv1.setOnClickListener(this);
		endTimeTv1.setOnClickListener(this);
		startTimeTv2.setOnClickListener(this);
		endTimeTv2.setOnClickListener(this);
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
		// Each time field passes its own position, 1 to 4, in the order start 1, end 1, start 2,
		// end 2.
		case R.id.time1_tv:
			showTimePicker(startTimeTv1,1);
			break;
		case R.id.time2_tv:
			showTimePicker(endTimeTv1,2);
			break;
		case R.id.time3_tv:
			showTimePicker(startTimeTv2,3);
			break;
		case R.id.time4_tv:
			showTimePicker(endTimeTv2,4);
			break;
		case R.id.safety_save1:
			saveTime();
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

		return inflateView(inflater, R.layout.set_time_fragment);
	}

}
