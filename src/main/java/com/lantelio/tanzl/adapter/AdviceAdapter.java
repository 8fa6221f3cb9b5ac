/*
 * Binds feedback entries to rows that show each entry's text and, when it has pictures, downloads
 * the first one into the row's icon; rows are recycled through a holder stored in the view's tag.
 */
package com.lantelio.tanzl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.activity.MainActivity;
import com.lantelio.tanzl.dto.FeedbackDTO;
import com.lantelio.tanzl.net.ServerConfig;
import com.lantelio.tanzl.utils.DownLoadImageView;
import com.lantelio.tanzl.utils.PublicUtils.StringUtils;

import java.lang.reflect.Type;
import java.util.List;

public class AdviceAdapter extends AllBaseAdapter<FeedbackDTO>{
	
	private View.OnClickListener view_Click;
	MainActivity mActivity;
	List<FeedbackDTO> dataList;
	
	public void setData(List<FeedbackDTO> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public FeedbackDTO getItem(int position) {
		return dataList != null ? dataList.get(position) : null;
	}

	/**
	 * The context is cast to MainActivity, so any other context throws here; the fragment argument
	 * is ignored.
	 */
	public AdviceAdapter(Context Context,int fragment) {
		this.mActivity = (MainActivity) Context;
	}
	
	public void setViewClick(View.OnClickListener viewClick) {
		this.view_Click = viewClick;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdviceHolder holder;
		// A fresh row and holder are made only when no recycled view is passed in.
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.set_advicefeedback_fragment_item, null);
			holder = new AdviceHolder(this, convertView);
			convertView.setTag(holder);
		}else{
			holder = (AdviceHolder) convertView.getTag();
		}
		holder.infoText.setText(getItem(position).getInfo());
		List<String> pictures = null;
		// pics1 is a JSON array of picture names, and only the first is loaded. A parse error, or
		// an empty array failing at get(0), clears the icon.
		if(!StringUtils.isEmpty(getItem(position).getPics1())){
			try {
				// Gson needs the full generic Type to build a List<String>, so the token object
				// supplies it.
				Type type = new StringListToken(this).getType();
				pictures = new Gson().fromJson(getItem(position).getPics1(), type);
				DownLoadImageView.showImageView(mActivity, holder.icon, ServerConfig.IMAGE_URL + pictures.get(0) + ".jpg");
			} catch (Exception e) {
				holder.icon.setImageDrawable(null);
			}
		}
		else{
			// The icon is cleared explicitly so a recycled row does not keep the previous entry's
			// picture.
			holder.icon.setImageDrawable(null);
		}
		return convertView;
	}
}
