/*
 * Caches the views of one guard message row: its info text and layout, type, date and location.
 * xUtils assigns them from the row view by the ids in the annotations when the holder is
 * constructed.
 */
package com.lantelio.tanzl.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.R;

class GuardHolder {
	final GuardAdapter adapter;

	@ViewInject(R.id.guard_messageinfo_tv)
	TextView info;

	@ViewInject(R.id.guard_messageinfo_lr)
	LinearLayout infoLayout;

	@ViewInject(R.id.guard_messagetype_tv)
	TextView type;

	@ViewInject(R.id.guard_messagedate_tv)
	TextView date;

	@ViewInject(R.id.guard_location_tv)
	TextView location;

	public GuardHolder(GuardAdapter adapter, View view) {
		this.adapter = adapter;
		ViewUtils.inject(this, view);
	}
}
