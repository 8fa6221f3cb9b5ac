/*
 * Click listener for MainFragment's SIM reminder popup, which is held in sharePopup. Each of the
 * three button ids closes that popup when present, and the confirm id then opens
 * SimChangeFragment; other ids do nothing.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;

import com.lantelio.tanzl.R;

/**
 * Both cancel buttons only close the share popup. "sure" also opens the SIM-change page.
 */
class SimReminderClickListener implements View.OnClickListener {
    final MainFragment fragment;

    SimReminderClickListener(MainFragment instance) {
        this.fragment = instance;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popwindow_cancel:
                if (fragment.sharePopup != null) {
                    fragment.sharePopup.cancel();
                }
                break;
            case R.id.sure:
                if (fragment.sharePopup != null) {
                    fragment.sharePopup.cancel();
                }
                // Navigation happens even when sharePopup is null.
                fragment.activity.showFragment(SimChangeFragment.class, true, null);
                break;
            case R.id.cancel:
                if (fragment.sharePopup != null) {
                    fragment.sharePopup.cancel();
                }
                break;
            default:
                break;
        }
    }
}
