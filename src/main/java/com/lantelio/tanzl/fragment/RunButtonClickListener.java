/*
 * Handles the run_img click by cancelling the map popup; clicks on other views do nothing.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;

import com.lantelio.tanzl.R;

/**
 * Closing the map popup restores the main layout, except on the history tab (pagerAction 2).
 */
class RunButtonClickListener implements View.OnClickListener {
    final MainFragment fragment;

    RunButtonClickListener(MainFragment instance) {
        this.fragment = instance;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.run_img:
                // Visibility is changed only when a popup existed, so a click without a popup
                // leaves the main layout as it is, even outside the history tab.
                if (fragment.mapPopup != null) {
                    fragment.mapPopup.cancel();
                    if (fragment.pagerAction != 2) {
                        fragment.mainLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }
}
