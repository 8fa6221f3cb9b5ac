/*
 * Caches the title view of one common-problem row. The constructor passes itself to
 * ViewUtils.inject, which sets the field from the row view.
 */
package com.lantelio.tanzl.adapter;

import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.R;

class ProblemHolder {
    final CommonproblemAdapter adapter;
    @ViewInject(R.id.big_title_tv)
    TextView title;

    public ProblemHolder(CommonproblemAdapter adapter, View view) {
        this.adapter = adapter;
        ViewUtils.inject(this, view);
    }
}
