/*
 * Caches the relation text view of one row in SpinerLinkmanList. ViewUtils.inject fills it from
 * the inflated row when the holder is created.
 */
package com.lantelio.tanzl.adapter;

import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.R;

class RelationHolder {
    final SpinerLinkmanList adapter;
    @ViewInject(R.id.myrelation_tv)
    TextView relationText;

    public RelationHolder(SpinerLinkmanList adapter, View view) {
        this.adapter = adapter;
        ViewUtils.inject(this, view);
    }
}
