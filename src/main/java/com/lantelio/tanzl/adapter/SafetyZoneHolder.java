/*
 * Caches the views of one safety-zone row: check box, icon, address, date, time, and the edit and
 * delete texts. ViewUtils.inject fills them from the row view. The check box, edit and delete ids
 * are the ones SafetyZoneClickListener switches on.
 */
package com.lantelio.tanzl.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.R;

class SafetyZoneHolder {
    final SafetyZoneAdapter adapter;
    @ViewInject(R.id.safetyzone_cb)
    CheckBox checkBox;
    @ViewInject(R.id.safetyzone_iv)
    ImageView icon;
    @ViewInject(R.id.safetyzone_address_tv)
    TextView address;
    @ViewInject(R.id.safetyzone_date_tv)
    TextView date;
    @ViewInject(R.id.safetyzone_time_tv)
    TextView time;
    @ViewInject(R.id.safetyzone_edit_tv)
    TextView editText;
    @ViewInject(R.id.safetyzone_delete_tv)
    TextView deleteText;

    public SafetyZoneHolder(SafetyZoneAdapter adapter, View view) {
        this.adapter = adapter;
        ViewUtils.inject(this, view);
    }
}
