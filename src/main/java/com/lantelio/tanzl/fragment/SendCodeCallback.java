/*
 * Handles the reply to a verification-code request. Success starts the countdown task ticking once
 * a second. Any failure resets the countdown to 60 seconds, re-enables the get-code view, and
 * toasts isregister for code 20002 or get_code_error otherwise.
 */
package com.lantelio.tanzl.fragment;

import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

class SendCodeCallback extends HttpCallback<String> {
    final LoginRegisterFragment fragment;

    SendCodeCallback(LoginRegisterFragment loginRegisterFragment) {
        fragment = loginRegisterFragment;
    }

    @Override
    public void onSuccess(ResPonse<String> response) {
        if (response.getEc() == 0) {
            // A delay of 0 runs the first tick at once and then one every 1000 ms. A Timer refuses
            // a TimerTask that was already scheduled or cancelled, so countdownTask must be fresh.
            fragment.countdownTimer.schedule(fragment.countdownTask, 0L, 1000L);
        } else {

            if (response.getEc() == 20002) {
                fragment.countdownSeconds = 60;
                fragment.getCodeTv.setEnabled(true);
                Toast.makeText(fragment.activity, R.string.isregister, Toast.LENGTH_SHORT)
                        .show();
            } else {
                fragment.countdownSeconds = 60;
                fragment.getCodeTv.setEnabled(true);
                Toast.makeText(fragment.activity, R.string.get_code_error,
                        Toast.LENGTH_SHORT).show();
            }

        }
        super.onSuccess(response);
    }


    @Override
    public void onError(Exception err) {
        super.onError(err);
        fragment.countdownSeconds = 60;
        fragment.getCodeTv.setEnabled(true);
        Toast.makeText(fragment.activity, R.string.get_code_error, Toast.LENGTH_SHORT)
                .show();
    }
}
