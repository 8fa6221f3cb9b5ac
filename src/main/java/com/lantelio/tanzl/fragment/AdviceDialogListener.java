/*
 * When the dialog callback reports a rejection, cancels the feedback fragment's pending request,
 * if any; nothing is refreshed afterwards.
 */
package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.widget.ActionCallback;

class AdviceDialogListener implements ActionCallback {
    final SetAdviceFeedbackFragment fragment;

    AdviceDialogListener(SetAdviceFeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRejected() {
        if (fragment.requestSender != null) {
            fragment.requestSender.cancel();
        }
    }
}
