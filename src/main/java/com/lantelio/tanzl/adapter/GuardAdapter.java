/*
 * Binds guard messages to recycled rows showing date, content, a type label and an address. The
 * entry's type code selects the label text, its color and the info area's background, and the
 * level switch always shows the address.
 */
package com.lantelio.tanzl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.activity.MainActivity;
import com.lantelio.tanzl.dto.GuardMessageDTO;
import com.lantelio.tanzl.utils.PublicUtils.DataUtils;

import java.util.List;

public class GuardAdapter extends AllBaseAdapter<GuardMessageDTO>{

	private View.OnClickListener view_Click;
	private MainActivity mActivity;
	private List<GuardMessageDTO> dataList;
	
	public void setData(List<GuardMessageDTO> dataList) {
		this.dataList = dataList;
	}
	
	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public GuardMessageDTO getItem(int position) {
		return dataList != null ? dataList.get(position) : null;
	}

	/**
	 * Casting requires a MainActivity context; the fragment argument is dropped.
	 */
	public GuardAdapter(Context Context,int fragment) {
		this.mActivity = (MainActivity) Context;
	}
	
	public void setViewClick(View.OnClickListener viewClick) {
		this.view_Click = viewClick;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GuardHolder holder;
		// Rows are inflated only when no recycled view is supplied, and the holder travels in the
		// view's tag.
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.guard_fragment_item,
					null);
			
			holder = new GuardHolder(this, convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (GuardHolder) convertView.getTag();
		}

		/*
		 * 时间
		 */
		holder.date.setText(DataUtils.getData(getItem(position).getTime()));
		/*
		 * 信息
		 */
		holder.info.setText(getItem(position).getContent());
		
		/*
		 * 类型
		 */
		switch (getItem(position).getType()) {
		case 1:
			holder.type.setText(R.string.electric_hint);
			holder.type.setTextColor(mActivity
					.getResources().getColor(R.color.guard_message_color));
			holder.infoLayout.setBackground(null);
			break;
		case 2:
			holder.type.setText(R.string.sos_hint);
			holder.type.setTextColor(mActivity
					.getResources().getColor(R.color.guard_message_color));
			holder.infoLayout.setBackground(mActivity
				.getResources().getDrawable(R.drawable.guard_message_background));
			break;
		case 3:
			holder.type.setText(R.string.call_hint);
			holder.type.setTextColor(mActivity
					.getResources().getColor(R.color.text_black3));
			holder.infoLayout.setBackground(null);
			break;
		case 4:
			holder.type.setText(R.string.arrive_hint);
			holder.type.setTextColor(mActivity
					.getResources().getColor(R.color.text_black3));
			holder.infoLayout.setBackground(null);
			break;
		case 5:
			holder.type.setText(R.string.leave_hint);
			holder.type.setTextColor(mActivity
					.getResources().getColor(R.color.text_black3));
			holder.infoLayout.setBackground(mActivity
					.getResources().getDrawable(R.drawable.guard_message_background1));
			break;
		case 6:
			holder.type.setText(R.string.no_leave_hint);
			holder.type.setTextColor(mActivity
					.getResources().getColor(R.color.guard_message_color));
			holder.infoLayout.setBackground(null);
			break;
		default:
			holder.type.setText(R.string.electric_hint);
			holder.type.setTextColor(mActivity
					.getResources().getColor(R.color.text_black3));
			holder.infoLayout.setBackground(null);
			break;
		}
		
		/*
		 * 位置
		 */
		switch (getItem(position).getLevel()) {
		default:
			holder.location.setText(getItem(position).getAddress());
			break;
		}
		
		
		return convertView;
	}
}
