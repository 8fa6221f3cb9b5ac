/*
 * Routes a tap on XListView's footer text to its loadMore, which starts a load only when loading
 * is enabled and no load is running.
 */
package com.lantelio.tanzl.widget;

import android.view.View;

/**
 * XListView's footer tap.
 */
class LoadMoreClickListener implements View.OnClickListener {
    private final XListView listView;

    LoadMoreClickListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.loadMore();
    }
}
