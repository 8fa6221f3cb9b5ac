/*
 * Caches the views of one telephone-message row: the child picture, heading, content and time.
 * ViewUtils.inject assigns them from the row view, and TelephoneAdapter stores the holder as the
 * view's tag and reuses it.
 */
package com.lantelio.tanzl.adapter;

import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.widget.CircleImageView;

class TelephoneHolder {
    final TelephoneAdapter adapter;
    @ViewInject(R.id.child_img_iv)
    CircleImageView icon;
    @ViewInject(R.id.title_info_tv)
    TextView titleInfo;
    @ViewInject(R.id.info_tv)
    TextView info;
    @ViewInject(R.id.time_tv)
    TextView time;

    public TelephoneHolder(TelephoneAdapter adapter, View view) {
        this.adapter = adapter;
        ViewUtils.inject(this, view);
    }
}
