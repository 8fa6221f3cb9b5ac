/*
 * Extends ListView with a header whose height follows a downward drag, and a footer text whose tap
 * starts a load. onTouchEvent drives a small state machine over lastY, pulling and refreshing: a
 * move at the top grows the header, and lifting the finger either starts a refresh or collapses
 * the header. refreshing and loading stay true until the owner calls stopRefresh or stopLoadMore,
 * and meanwhile they block new pulls and new loads. Both events go to one XListViewListener, which
 * may be unset.
 */
package com.lantelio.tanzl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lantelio.tanzl.R;

/**
 * ListView with pull-to-refresh and a "load more" footer. Pulled down from the top, the header
 * opens with the finger; let go past its full height, it stays open and the listener's onRefresh
 * runs until stopRefresh. The footer shows only while load is enabled; a tap runs onLoadMore
 * until stopLoadMore.
 */
public class XListView extends ListView {
    private LinearLayout headerLayout;
    private TextView headerTv;
    private LinearLayout footerLayout;
    private TextView footerTv;

    /**
     * Full header height in px; pulled further than this, letting go refreshes.
     */
    private int refreshHeight;
    /**
     * When false, drags never open the header; a refresh already running is not affected.
     */
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing = false;
    private boolean loading = false;
    /**
     * True while a drag is resizing the header, so the lift knows to settle the header and turn
     * the gesture into a cancel.
     */
    private boolean pulling = false;
    /**
     * -1 means no finger position is known yet. It is set at start and again on every lift or
     * cancel.
     */
    private float lastY = -1;

    private XListViewListener listViewListener;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels, e.g. 180 px at density 3.0.
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);

        // The header text is sized to what has been pulled, which keeps its wrapping layout that
        // tall; at 0 the header takes no room.
        headerTv = new TextView(context);
        headerTv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Bottom padding of a third of the full height keeps the text clear of the header's bottom
        // edge.
        headerTv.setPadding(0, 0, 0, refreshHeight / 3);
        headerTv.setText(R.string.pull_to_refresh);
        headerLayout = new LinearLayout(context);
        headerLayout.addView(headerTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Added as not selectable, so list selection and item clicks skip it.
        addHeaderView(headerLayout, null, false);

        footerTv = new TextView(context);
        footerTv.setGravity(Gravity.CENTER);
        footerTv.setText(R.string.load_more);
        footerTv.setOnClickListener(new LoadMoreClickListener(this));
        footerLayout = new LinearLayout(context);
        // The footer text is refreshHeight tall while visible. When it is GONE, the wrapping
        // footer row has no content height.
        footerLayout.addView(footerTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight));
        addFooterView(footerLayout, null, false);
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
        // Hides only the text; the footer row stays in the list, taking no height.
        footerTv.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listViewListener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
        headerTv.setText(R.string.pull_to_refresh);
        // Collapses at once, with no animation, and re-allows pulls.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        // Re-arms the footer so the next tap can load again.
        loading = false;
        footerTv.setText(R.string.load_more);
    }

    /**
     * Footer tap: runs onLoadMore unless a load is already running.
     */
    final void loadMore() {
        // Both flags guard the load: a tap during a running load, or after loading was turned off,
        // does nothing.
        if (pullLoadEnable && !loading) {
            loading = true;
            footerTv.setText(R.string.loading_more);
            // The state changes even without a listener, so stopLoadMore is still needed before
            // another load can start.
            if (listViewListener != null) {
                listViewListener.onLoadMore();
            }
        }
    }

    private int getHeaderHeight() {
        // Reads the height stored in the layout params, not the measured one, so it is current
        // right after setHeaderHeight, before any layout pass.
        return headerTv.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerTv.getLayoutParams();
        // Clamped at 0, so an upward drag closes the header without going negative. For example,
        // height 10 and deltaY -40 gives 10 + (-20) = -10, stored as 0.
        params.height = Math.max(height, 0);
        headerTv.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, so the list shifting down as the header grows does not
                // distort the measured travel.
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The down event may have gone to a row, so the first move only takes its place.
                float deltaY = lastY == -1 ? 0 : ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // This applies only when the header row is the first visible one and either the
                // header is already open or the finger moves down. An upward move with a closed
                // header falls through to normal scrolling.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // The header opens at half the finger's travel.
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / 2));
                    headerTv.setText(getHeaderHeight() > refreshHeight ? R.string.release_to_refresh : R.string.pull_to_refresh);
                    pulling = true;
                    // Consumed, so ListView does not scroll while the header is growing.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so the first move of the next gesture counts from its own position.
                lastY = -1;
                if (pulling) {
                    pulling = false;
                    if (getHeaderHeight() > refreshHeight) {
                        refreshing = true;
                        headerTv.setText(R.string.refreshing);
                        // Snaps to exactly the full height while refreshing; refreshing then
                        // blocks new pulls until stopRefresh is called.
                        setHeaderHeight(refreshHeight);
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                    // A pull is no tap on the row under the finger.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        // The event, possibly turned into a cancel, still reaches ListView so it ends its own
        // gesture tracking.
        return super.onTouchEvent(ev);
    }
}
