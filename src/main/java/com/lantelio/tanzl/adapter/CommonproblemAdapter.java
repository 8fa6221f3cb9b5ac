/*
 * Binds common-problem entries to recycled rows, and getView only shows or collapses each row's
 * title depending on whether the entry has one.
 */
package com.lantelio.tanzl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.activity.MainActivity;
import com.lantelio.tanzl.dto.CommonproblemDTO;

import java.util.List;

public class CommonproblemAdapter extends AllBaseAdapter<CommonproblemDTO>{

	private View.OnClickListener view_Click;
	private MainActivity mActivity;
	private List<CommonproblemDTO> dataList;
	
	public void setData(List<CommonproblemDTO> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public CommonproblemDTO getItem(int position) {
		return dataList != null ? dataList.get(position) : null;
	}

	/**
	 * The context must be a MainActivity or the cast throws; the fragment argument is not stored.
	 */
	public CommonproblemAdapter(Context Context,int fragment) {
		this.mActivity = (MainActivity) Context;
	}
	
	public void setViewClick(View.OnClickListener viewClick) {
		this.view_Click = viewClick;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProblemHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.set_commonproblem_fragment_item,
					null);
			holder = new ProblemHolder(this, convertView);
			convertView.setTag(holder);
		}
		else{
			holder = (ProblemHolder) convertView.getTag();
		}
		
		// A null title sets the view to GONE so the row takes no space for it; any non-null value,
		// even an empty one, shows it.
		if (getItem(position).getTitle() != null) {
			holder.title.setVisibility(View.VISIBLE);
		}
		else{
			holder.title.setVisibility(View.GONE);
		}
		
		return convertView;
	}
}
