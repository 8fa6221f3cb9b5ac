/*
 * Click listener for SetFragment's shareCachePopup. requestShutdown runs on sure even when the
 * popup field is null. Clicks from other view ids are ignored.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;

import com.lantelio.tanzl.R;

/**
 * Handles the confirm popup. Sure dismisses it and then sends the shutdown request, and the other
 * buttons only dismiss.
 */
class SetFragmentConfirmListener implements View.OnClickListener {
    final SetFragment fragment;

    SetFragmentConfirmListener(SetFragment setFragment) {
        this.fragment = setFragment;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.popwindow_cancel:
                if (this.fragment.shareCachePopup != null) {
                    this.fragment.shareCachePopup.cancel();
                    return;
                }
                return;
            case R.id.cancel:
                if (this.fragment.shareCachePopup != null) {
                    this.fragment.shareCachePopup.cancel();
                    return;
                }
                return;
            case R.id.sure:
                // Unlike the two cancel cases, this branch does not return after closing the
                // popup, so control goes on to the shutdown call.
                if (this.fragment.shareCachePopup != null) {
                    this.fragment.shareCachePopup.cancel();
                }
                this.fragment.requestShutdown();
                return;
            default:
                return;
        }
    }
}
