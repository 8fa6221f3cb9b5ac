/*
 * Receives the result of the verification-code request for ChangePasswordDialog.
 */
package com.lantelio.tanzl.widget;

import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

class SendCodeCallback extends HttpCallback<String> {

    private final ChangePasswordDialog dialog;
    SendCodeCallback(ChangePasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(ResPonse<String> entity) {
        // On success the dialog's no-op hook receives the running task. On a non-zero ec,
        // secondsLeft returns to 60 and a toast appears, but the scheduled task keeps running, so
        // the next tick shows 59.
        if(entity.getEc()==0){
            if(this.dialog.countdownTask!=null)
            this.dialog.onTimerScheduled(this.dialog.countdownTask);
        }else{
            this.dialog.secondsLeft=60;
            Toast.makeText(this.dialog.activity, R.string.get_code_error, Toast.LENGTH_SHORT).show();
        }
        super.onResponse(entity);
    }

    @Override
    public void onError(Exception error) {
        super.onError(error);
        // An error resets secondsLeft to 60 without a toast.
        this.dialog.secondsLeft=60;
    }
}
