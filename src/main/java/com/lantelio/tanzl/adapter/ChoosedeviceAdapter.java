/*
 * Adapter for the switch-baby popup. Each row inflates popwindow_switchover_item, keeps its views
 * in a ChooseDeviceHolder stored as the row's tag, and shows the baby name of the item at its
 * position.
 */
package com.lantelio.tanzl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.dto.BabyDTO;

import java.util.List;

/**
 * Rows of the switch-baby popup, one baby name per row in list order.
 */
public class ChoosedeviceAdapter extends AllBaseAdapter<BabyDTO> {

	private Context mContext;
	private List<BabyDTO> dataList;

	/**
	 * The third argument is not stored. The list is kept by reference, so later changes to it
	 * appear after notifyDataSetChanged.
	 */
	public ChoosedeviceAdapter(Context context, List<BabyDTO> dataList, int fragment) {
		this.mContext = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list gives an empty popup instead of an exception.
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public BabyDTO getItem(int position) {
		return dataList != null ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChooseDeviceHolder holder;
		// A recycled row reuses the holder from its tag instead of inflating again.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.popwindow_switchover_item, null);
			holder = new ChooseDeviceHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChooseDeviceHolder) convertView.getTag();
		}
		holder.childName.setText(getItem(position).getBaby_name());
		return convertView;
	}
}
