package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.widget.ActionCallback;

class DialogListener implements ActionCallback {
    final RequestBoundFragment requestBoundFragment;

    DialogListener(RequestBoundFragment requestboundfragment) {
        requestBoundFragment = requestboundfragment;
    }

    @Override
    public void onRejected() {
        // Rejecting the dialog cancels the bind request, if one was started.
        if (null != requestBoundFragment.requestClient) {
            requestBoundFragment.requestClient.cancel();
        }
    }
}
