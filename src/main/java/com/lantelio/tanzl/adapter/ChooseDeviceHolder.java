/*
 * Caches the child-name text view of one device-choice row. The constructor lets xUtils inject it
 * from the row view by its annotated id.
 */
package com.lantelio.tanzl.adapter;

import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.R;

class ChooseDeviceHolder {
    final ChoosedeviceAdapter adapter;
    @ViewInject(R.id.set_childname_tv)
    TextView childName;

    public ChooseDeviceHolder(ChoosedeviceAdapter adapter, View view) {
        this.adapter = adapter;
        ViewUtils.inject(this, view);
    }
}
