/*
 * On rejection, cancels the registration screen's pending request through requestClient, and skips
 * the call while that client is null.
 */
package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.widget.ActionCallback;

class RegisterDialogCallback implements ActionCallback {
    final LoginRegisterFragment fragment;

    RegisterDialogCallback(LoginRegisterFragment loginRegisterFragment) {
        fragment = loginRegisterFragment;
    }

    @Override
    public void onRejected() {
        if (fragment.requestClient != null) {
            fragment.requestClient.cancel();
        }
    }
}
