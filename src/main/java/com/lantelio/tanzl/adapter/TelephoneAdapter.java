/*
 * Fills rows of a telephone-message list from TelephoneDTO items: a heading chosen by type, the
 * content, a formatted time and the active child's picture. The child record is read once in the
 * constructor, so every row shows the same picture, loaded from the file server or replaced by an
 * error image.
 */
package com.lantelio.tanzl.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.dto.TelephoneDTO;
import com.lantelio.tanzl.net.ServerConfig;
import com.lantelio.tanzl.utils.DownLoadImageView;
import com.lantelio.tanzl.utils.PublicUtils.DataUtils;
import com.lantelio.tanzl.utils.PublicUtils.StringUtils;
import com.lantelio.tanzl.utils.RecordHelper;

import java.util.List;

public class TelephoneAdapter extends AllBaseAdapter<TelephoneDTO> {
	private List<TelephoneDTO> dataList;
	private Activity mActivity;
	private View.OnClickListener view_Click;
	RecordHelper mRecorder;
	BabyDTO babyDTO;

	public TelephoneAdapter(Context context, int isphone) {
		// The context must be an Activity, since it is cast here.
		mActivity = (Activity) context;
		// Looks up the BabyDTO whose active field is 1. The result may be null, which getView
		// handles.
		babyDTO = new DbDao<BabyDTO>(mActivity, BabyDTO.class)
				.findBy("active", 1);
	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public TelephoneDTO getItem(int position) {
		return dataList != null ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View view, ViewGroup group) {
		TelephoneHolder holder;
		if (view == null) {
			view = View.inflate(mActivity,
					R.layout.telephone_query_fragment_item, null);
			holder = new TelephoneHolder(this, view);
			view.setTag(holder);
		} else {
			holder = (TelephoneHolder) view.getTag();
		}

		// Type 1 shows the business heading; any other type shows the network heading.
		if (getItem(position).getType() == 1) {
			holder.titleInfo.setText(R.string.business_info);
		} else {
			holder.titleInfo.setText(R.string.network_info);
		}
		holder.info.setText(getItem(position).getContent());
		holder.time.setText(DataUtils.getData(getItem(position).getTime()));
		// The picture URL is FILE_URL followed by baby_pic and ".jpg". A missing record or an
		// empty picture name falls back to error_image.
		if (babyDTO != null && !StringUtils.isEmpty(babyDTO.getBaby_pic())) {
			DownLoadImageView.showImageView(mActivity, holder.icon, ServerConfig.FILE_URL + babyDTO.getBaby_pic()+".jpg");
		} else {
			holder.icon.setImageDrawable(mActivity.getResources().getDrawable(
					R.drawable.error_image));
		}
		return view;
	}

	public void setData(List<TelephoneDTO> dataList) {
		// Stores the given list reference as is, without copying it, so later changes to that list
		// appear on the next redraw.
		this.dataList = dataList;
	}

	public void setViewClick(View.OnClickListener view_Click) {
		this.view_Click = view_Click;
	}

	public void setmRecorder(RecordHelper mRecorder) {
		this.mRecorder = mRecorder;
	}
}
