/*
 * Caches the icon and text views of one advice row. ViewUtils.inject fills the annotated fields
 * from the given row view when the holder is built.
 */
package com.lantelio.tanzl.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.R;

class AdviceHolder {
    final AdviceAdapter adapter;
    @ViewInject(R.id.advice_ic_iv)
    ImageView icon;
    @ViewInject(R.id.advice_info_tv)
    TextView infoText;

    public AdviceHolder(AdviceAdapter adapter, View view) {
        this.adapter = adapter;
        ViewUtils.inject(this, view);
    }

}
