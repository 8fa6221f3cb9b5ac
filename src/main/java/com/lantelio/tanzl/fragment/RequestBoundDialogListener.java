/*
 * ActionCallback for RequestBoundFragment's bind dialog: when the dialog is rejected, it cancels
 * the fragment's pending requestClient if one is set.
 */
package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.widget.ActionCallback;

class RequestBoundDialogListener implements ActionCallback {
    final RequestBoundFragment requestBoundFragment;

    RequestBoundDialogListener(RequestBoundFragment requestboundfragment) {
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
