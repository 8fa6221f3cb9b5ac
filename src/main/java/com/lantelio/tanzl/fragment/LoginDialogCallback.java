/*
 * When the action is rejected, cancels the fragment's pending HTTP request, and does nothing if no
 * request client exists.
 */
package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.widget.ActionCallback;

class LoginDialogCallback implements ActionCallback {
    final LoginFragment fragment;

    LoginDialogCallback(LoginFragment loginFragment) {
        fragment = loginFragment;
    }


    @Override
    public void onRejected() {
        if (fragment.requestClient != null) {
            fragment.requestClient.cancel();
        }
    }
}
