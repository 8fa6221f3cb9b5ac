/*
 * Lists safety zones and sends delete and update requests for them. Rows named exactly like the
 * my_home or school string resources get a fixed icon and a hidden switch; other rows show delete,
 * edit and switch only when the stored power is "1". The switch state comes from start_time, and
 * the time text from the safe_time1 JSON array. delete and updataData serialize an entity, send it
 * through HttpRequester, and pass the reply to SafetyZoneDeleteCallback or SafetyZoneSaveCallback.
 */
package com.lantelio.tanzl.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.activity.MainActivity;
import com.lantelio.tanzl.dto.SafetyZoneDTO;
import com.lantelio.tanzl.entity.SafetyZoneEntity;
import com.lantelio.tanzl.entity.TimeType;
import com.lantelio.tanzl.net.HttpRequester;
import com.lantelio.tanzl.net.ResponseCallback;
import com.lantelio.tanzl.response.TransferRequest;
import com.lantelio.tanzl.widget.ActionCallback;
import com.lantelio.tanzl.widget.LoadingDialog;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafetyZoneAdapter extends AllBaseAdapter<SafetyZoneDTO>{

	private View.OnClickListener view_Click;
	MainActivity mActivity;
	/**
	 * Loading dialog shared across deletes; a new one is opened only when none is showing.
	 */
	Dialog dialog;
	List<SafetyZoneDTO> dataList;
	HttpRequester requester;
	/**
	 * Built once in the constructor and handed to LoadingDialog.show on every delete.
	 */
	ActionCallback dialogdismisscallback;
	
	public void setData(List<SafetyZoneDTO> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public SafetyZoneDTO getItem(int position) {
		return dataList != null ? dataList.get(position) : null;
	}

	public SafetyZoneAdapter(Context Context,int fragment) {
		dialogdismisscallback = new SafetyZoneDialogCallback(this);
		// A context that is not a MainActivity makes this cast throw.
		this.mActivity = (MainActivity) Context;
	}
	
	public void setViewClick(View.OnClickListener viewClick) {
		this.view_Click = viewClick;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SafetyZoneHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.set_safetyzone_item,
					null);
			
			holder = new SafetyZoneHolder(this, convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (SafetyZoneHolder) convertView.getTag();
		}
		
		// Names are compared exactly with the localized string, so a zone is treated as home only
		// when its name matches that text character for character.
		if(mActivity.getResources().getString(R.string.my_home).equals(getItem(position).getSafe_name()))
		{
			/*
			 * 编辑按钮显示
			 */
			if("1".equals(AppPreferences.getPower(mActivity)))
			{
				holder.editText.setVisibility(View.VISIBLE);
				holder.deleteText.setVisibility(View.GONE);
			}
			else
			{
				holder.deleteText.setVisibility(View.GONE);
				holder.editText.setVisibility(View.GONE);
			}
			/*
			 * 开关
			 */
			holder.checkBox.setVisibility(View.INVISIBLE);
			/*
			 * 标志
			 */
			holder.icon.setBackground(mActivity.getResources().getDrawable(R.drawable.house));
		}
		else if(mActivity.getResources().getString(R.string.school).equals(getItem(position).getSafe_name()))
		{
			/*
			 * 编辑按钮显示
			 */
			if("1".equals(AppPreferences.getPower(mActivity)))
			{
				holder.editText.setVisibility(View.VISIBLE);
				holder.deleteText.setVisibility(View.GONE);
			}
			else
			{
				holder.deleteText.setVisibility(View.GONE);
				holder.editText.setVisibility(View.GONE);
			}
			/*
			 * 开关
			 */
			holder.checkBox.setVisibility(View.INVISIBLE);
			/*
			 * 标志
			 */
			holder.icon.setBackground(mActivity.getResources().getDrawable(R.drawable.school));
		}
		else
		{
			holder.deleteText.setVisibility(View.VISIBLE);
			/*
			 * 标志
			 */
			holder.icon.setBackground(mActivity.getResources().getDrawable(R.drawable.house_out));
			/*
			 * 编辑删除
			 */
			if ("1".equals(AppPreferences.getPower(mActivity))) {
				holder.deleteText.setVisibility(View.VISIBLE);
				holder.editText.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.deleteText.setVisibility(View.GONE);
				holder.editText.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.INVISIBLE);
			}
		}
		
		/*
		 * 开关
		 */
		if (getItem(position).getStart_time() !=0 ) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		
		/*
		 * 时间
		 */
		holder.time.setText(null);
		if (getItem(position).getSafe_time1() != null) 
		{
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(getItem(position).getSafe_time1());
				// One entry gives "08:00~12:00". Any other length joins the first two with three
				// spaces, as in "08:00~12:00   14:00~17:00", and ignores entries after the second.
				// An empty array fails at index 0 and leaves the text empty.
				if (jsonArray.length() == 1) {
					JSONObject jsonObject = new JSONObject(
							jsonArray.getString(0));
					holder.time.setText(jsonObject.getString("start") + "~"
							+ jsonObject.getString("end"));
				} else {
					JSONObject jsonObject = new JSONObject(
							jsonArray.getString(0));
					JSONObject jsonObject2 = new JSONObject(
							jsonArray.getString(1));
					holder.time.setText(jsonObject.getString("start") + "~"
							+ jsonObject.getString("end") + "   "
							+ jsonObject2.getString("start") + "~"
							+ jsonObject2.getString("end"));
				}
			} catch (JSONException e) {
				
			}
		}
		/*
		 * 位置描述
		 */
		holder.date.setText(getItem(position).getPos_desc());
		/*
		 * 区域名称
		 */
		holder.address.setText(getItem(position).getSafe_name());
		
		/*
		 * 开关，编辑，删除相应动作
		 */
		SafetyZoneClickListener myClickListener = new SafetyZoneClickListener(this, position);
		holder.checkBox.setOnClickListener(myClickListener);
		holder.editText.setOnClickListener(myClickListener);
		holder.deleteText.setOnClickListener(myClickListener);
		return convertView;
	}
	
	/**
	 * 删除安全区域
	 * 
	 * @param position
	 */
	final void delete(final int position) {
		// The dialog appears before the request, and its dismiss callback is the one made in the
		// constructor.
		if (dialog == null || !dialog.isShowing()) {
			dialog = LoadingDialog.show(mActivity,dialogdismisscallback);
		}
		
		
		SafetyZoneEntity entity = new SafetyZoneEntity();
		entity.setId(dataList.get(position).getId());
		entity.setSerial_id(dataList.get(position).getSerial_id());
		// Only the zone's id and serial_id are set. excludeFieldsWithModifiers replaces Gson's
		// default transient and static exclusion, so only public fields are left out.
		String str = new GsonBuilder().excludeFieldsWithModifiers(
				Modifier.PUBLIC).create().toJson(entity);

		// Delete sends codes 74, 7, 4; updataData sends 73, 7, 3 through the same request class.
		final TransferRequest transferRequest = new TransferRequest(mActivity,
				74, 7, 4, str);
		final Type type = new SafetyZoneDeleteToken(this).getType();
		requester = new HttpRequester(mActivity);
		// The reply is parsed to the delete token's type and handed, with the row position, to
		// SafetyZoneDeleteCallback.
		requester.send(transferRequest, new ResponseCallback(
				new SafetyZoneDeleteCallback(this, position), type, mActivity));
	}
	
	/**
	 * 更新数据
	 */
	final void updataData(SafetyZoneDTO safetyZoneDTO) {
		// safe_time1 becomes a List<TimeType>, days1 a List<Number> and day_date1 a single
		// TimeType. Any exception thrown while parsing ends the method with no request sent and
		// nothing shown.
		try {
			Gson gson = new Gson();
			Type type = new TimeTypeListToken(this).getType();
			List<TimeType> safe_time_list = gson.fromJson(
					safetyZoneDTO.getSafe_time1(), type);
			type = new NumberListToken(this).getType();
			List<Number> days_list = gson.fromJson(
					safetyZoneDTO.getDays1(), type);
			TimeType day_date_list = gson.fromJson(
					safetyZoneDTO.getDay_date1(), TimeType.class);

			SafetyZoneEntity safetyZoneEntity = new SafetyZoneEntity(
					safetyZoneDTO.getId(), safetyZoneDTO.getSerial_id(),
					safetyZoneDTO.getSafe_name(),
					safetyZoneDTO.getPos_desc(), safetyZoneDTO.getLon(),
					safetyZoneDTO.getLat(), safetyZoneDTO.getRadius(),
					safetyZoneDTO.getDay_type(),
					safetyZoneDTO.getStart_time(), safe_time_list,
					days_list, day_date_list);
			// Default Gson is used here, so all non-transient, non-static fields are written,
			// unlike the public-field exclusion in delete.
			String str = gson.toJson(safetyZoneEntity);
			final TransferRequest transferRequest = new TransferRequest(
					mActivity, 73, 7, 3, str);

			final Type type2 = new SafetyZoneUpdateToken(this).getType();
			// A local requester is used here, while delete keeps its requester in the field.
			HttpRequester requester = new HttpRequester(mActivity);
			requester.send(transferRequest,new ResponseCallback(
							new SafetyZoneSaveCallback(this, safetyZoneDTO), type2, mActivity));
		} catch (Exception e) {
			
		}
	}
}
