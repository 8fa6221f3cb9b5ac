/*
 * Both calls come from XListView's touch and click handling, on the thread that delivers those
 * events.
 */
package com.lantelio.tanzl.widget;

/**
 * Told by XListView when the header is pulled past its height and let go (onRefresh) and when the
 * footer is tapped (onLoadMore). The list shows the work running until stopRefresh / stopLoadMore.
 */
public interface XListViewListener {
    public void onRefresh();

    public void onLoadMore();
}
