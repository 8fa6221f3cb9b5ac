/*
 * Adapts a list of RelationDTO to a spinner, showing each item's relation text in both the closed
 * view and the drop-down. The list is held in this class rather than inside ArrayAdapter, so
 * getCount and getItem read this field, and setData only replaces the reference.
 */
package com.lantelio.tanzl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.activity.MainActivity;
import com.lantelio.tanzl.dto.RelationDTO;

import java.util.List;

public class SpinerLinkmanList extends ArrayAdapter<RelationDTO> {
	private List<RelationDTO> dataList;
	private MainActivity mActivity;
	private View.OnClickListener view_Click;

	public SpinerLinkmanList(Context context, int view, List<RelationDTO> list) {
		super(context, view);
		// The context must be a MainActivity, or this cast throws ClassCastException.
		mActivity = (MainActivity) context;
		this.dataList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the spinner shows no rows until setData supplies one.
		return dataList != null ? dataList.size() : 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getDropDownView(int position, View view, ViewGroup group) {
		if (view == null) {
			// Reuses a passed-in view; otherwise it inflates the platform one-line drop-down item,
			// whose text view has the id android.R.id.text1.
			view = LayoutInflater.from(mActivity).inflate(
					android.R.layout.simple_dropdown_item_1line, group, false);
		}
		TextView tvfloortitle = (TextView) view.findViewById(android.R.id.text1);
		tvfloortitle.setTextColor(mActivity.getResources().getColor(R.color.text_black2));
		tvfloortitle.setText(getItem(position).getRelation());
		return view;
	}

	@Override
	public RelationDTO getItem(int position) {
		// Returns null only when no list is set; an out-of-range position still throws from
		// List.get.
		return dataList != null ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup group) {
		RelationHolder holder;
		if (view == null) {
			view = View.inflate(mActivity, R.layout.popwindow_linkman_list_item, null);
			holder = new RelationHolder(this, view);
			view.setTag(holder);
		} else {
			holder = (RelationHolder) view.getTag();
		}
		holder.relationText.setText(getItem(position).getRelation());
		return view;
	}

	public void setData(List<RelationDTO> dataList) {
		this.dataList = dataList;
	}

	public void setViewClick(View.OnClickListener view_Click) {
		this.view_Click = view_Click;
	}
}
