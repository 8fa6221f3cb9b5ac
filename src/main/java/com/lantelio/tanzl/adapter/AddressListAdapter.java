/*
 * Binds contact entries to list rows and reuses each inflated row through a holder kept in the
 * view's tag. The host context must be a MainActivity, whose relationNames array picks the
 * matching icon from MainFragment.babyIcons when an entry has no picture. For each row, the stored
 * power preference and stored phone number decide whether the short-number area, its add button
 * and the delete button appear. setData must be given a list before rows can be built.
 */
package com.lantelio.tanzl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.activity.MainActivity;
import com.lantelio.tanzl.dto.LinkmanDTO;
import com.lantelio.tanzl.fragment.MainFragment;
import com.lantelio.tanzl.net.ServerConfig;
import com.lantelio.tanzl.utils.DownLoadImageView;
import com.lantelio.tanzl.utils.PublicUtils.StringUtils;

import java.util.List;

public class AddressListAdapter extends AllBaseAdapter<LinkmanDTO>{

	private View.OnClickListener view_Click;
	private MainActivity mActivity;
	private List<LinkmanDTO> dataList;
	
	/**
	 * Only swaps the list reference and calls nothing afterwards, so the caller decides when the
	 * list view redraws.
	 */
	public void setData(List<LinkmanDTO> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows until setData is called.
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public LinkmanDTO getItem(int position) {
		return dataList != null ? dataList.get(position) : null;
	}

	/**
	 * A context that is not a MainActivity makes this cast throw ClassCastException; the fragment
	 * argument is not kept.
	 */
	public AddressListAdapter(Context Context,int fragment) {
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
		AddressListHolder holder;
		// A new row is inflated only when there is no recycled view; otherwise the holder attached
		// earlier with setTag is reused.
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.addresslist_fragment_item,
					null);
			
			holder = new AddressListHolder(this, convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (AddressListHolder) convertView.getTag();
		}
		
		/*
		 * 关系图片
		 */
		int i;
		// With no picture, the index of the entry's relation in relationNames selects the icon. If
		// nothing matches, the loop leaves i equal to the array length. For example, with five
		// names and no match, i is 5, so a type-10 entry gets error_image and any other entry gets
		// babyIcons[4], the last icon.
		if(StringUtils.isEmpty(getItem(position).getPic()))
		{
			for(i=0;i<mActivity.relationNames.length; i++)
			{
				if(mActivity.relationNames[i].equals(getItem(position).getRelation()))
				{
					holder.icon.setImageDrawable(mActivity.getResources().getDrawable(MainFragment.babyIcons[i]));
					break;
				}
			}
			if(i >= mActivity.relationNames.length)
			{
				if(getItem(position).getType()== 10)
				{
					holder.icon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.error_image));
				}
				else{
					holder.icon.setImageDrawable(mActivity.getResources().getDrawable(MainFragment.babyIcons[mActivity.relationNames.length - 1]));
				}
			}
		}
		else{
			// The URL is IMAGE_URL followed by the picture name and ".jpg", so a picture "p12"
			// loads IMAGE_URL + "p12.jpg".
			DownLoadImageView.showImageView(mActivity, holder.icon,ServerConfig.IMAGE_URL + getItem(position).getPic() +".jpg");
		}
		/*
		 * 关系姓名
		 */
		holder.name.setText(getItem(position).getRelation());
		/*
		 * 电话
		 */
		holder.phone.setText(getItem(position).getTel());
		// Every branch sets both loveLayout and loveAdd because recycled rows keep the visibility
		// from their previous item. With a short number, only that number is shown. Without one,
		// the add button appears only for power "1" or when the row's tel equals the stored phone;
		// otherwise both are hidden.
		if(StringUtils.isEmpty(getItem(position).getShort_tel()))
		{
			if("1".equals(AppPreferences.getPower(mActivity)))
			{
				
				holder.loveLayout.setVisibility(View.GONE);
				holder.loveAdd.setVisibility(View.VISIBLE);
			}
			else{
				if(AppPreferences.getPhone(mActivity).equals(getItem(position).getTel()))
				{
					holder.loveLayout.setVisibility(View.GONE);
					holder.loveAdd.setVisibility(View.VISIBLE);
				}else{
					holder.loveLayout.setVisibility(View.GONE);
					holder.loveAdd.setVisibility(View.GONE);
				}
			}
		}
		else
		{
			holder.loveLayout.setVisibility(View.VISIBLE);
			holder.loveAdd.setVisibility(View.GONE);
			holder.love.setText(getItem(position).getShort_tel());
		}
		/*
		 * 管理员标识
		 */
		if(getItem(position).getType() == 10)
		{
			// INVISIBLE rather than GONE keeps the label's space, so the row layout does not
			// shift.
			holder.permission.setVisibility(View.INVISIBLE);
		}
		else
		{
			if(getItem(position).getUser_type() == 1)
			{
				holder.permission.setVisibility(View.VISIBLE);
				holder.permission.setText(R.string.administrator_name);
			}
			else
			{
				holder.permission.setVisibility(View.INVISIBLE);
			}
		}
		/*
		 * 删除
		 */
		if("1".equals(AppPreferences.getPower(mActivity)) || AppPreferences.getPhone(mActivity).equals(getItem(position).getTel()))
		{
			if(getItem(position).getUser_type() == 1 || getItem(position).getType() != 10)
			{
				holder.delete.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.delete.setVisibility(View.GONE);
			}
		}
		else
		{
			if(getItem(position).getUser_type() == 1 && getItem(position).getType() == 10)
			{
				holder.delete.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.delete.setVisibility(View.GONE);
			}
		}
			
		return convertView;
	}
}
