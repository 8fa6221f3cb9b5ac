package com.lantelio.tanzl.adapter;

import com.lantelio.tanzl.widget.ActionCallback;

/**
 * Passes a rejection on to the adapter's client. It does nothing when no client is set.
 */
class SafetyZoneDialogCallback implements ActionCallback {
    final SafetyZoneAdapter adapter;

    SafetyZoneDialogCallback(SafetyZoneAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRejected() {
        if (this.adapter.iNetEnginClient != null) {
            this.adapter.iNetEnginClient.onRejected();
        }
    }
}
