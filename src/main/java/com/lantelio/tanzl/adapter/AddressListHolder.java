/*
 * Holds the views of one address-list row so an adapter can fill them without looking each one up
 * again. The constructor passes itself and the row view to xUtils, which sets each annotated field
 * from the view whose id matches its annotation.
 */
package com.lantelio.tanzl.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.widget.CircleImageView;

class AddressListHolder {
	final AddressListAdapter adapter;
	@ViewInject(R.id.addresslist_icon_iv)
	CircleImageView icon;
	@ViewInject(R.id.addresslist_name_tv)
	TextView name;
	@ViewInject(R.id.addresslist_phone_tv)
	TextView phone;
	@ViewInject(R.id.addresslist_permission_tv)
	TextView permission;
	@ViewInject(R.id.lovekiss_tv)
	TextView love;
	@ViewInject(R.id.lovekiss_lr)
	LinearLayout loveLayout;
	@ViewInject(R.id.lovekiss_add_tv)
	TextView loveAdd;
	@ViewInject(R.id.safetyzone_delete_tv)
	TextView delete;

	public AddressListHolder(AddressListAdapter adapter, View view) {
		this.adapter = adapter;
		ViewUtils.inject(this, view);
	}
}
