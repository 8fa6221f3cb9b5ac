/*
 * Dialog callback created by SafetyZoneAdapter. On a rejection it calls onRejected on the
 * adapter's requester, which is read at that moment and not captured when the callback is built.
 */
package com.lantelio.tanzl.adapter;

import com.lantelio.tanzl.widget.ActionCallback;

/**
 * Passes a rejection on to the adapter's requester. It does nothing when no requester is set.
 */
class SafetyZoneDialogCallback implements ActionCallback {
    final SafetyZoneAdapter adapter;

    SafetyZoneDialogCallback(SafetyZoneAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRejected() {
        if (this.adapter.requester != null) {
            this.adapter.requester.onRejected();
        }
    }
}
