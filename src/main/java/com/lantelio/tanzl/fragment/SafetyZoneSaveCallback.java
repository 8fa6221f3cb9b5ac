/*
 * Reply handler for saving a safety zone. When ec is 0, it sends message 2 to the static
 * SetSafetyZoneFragment instance's handler, closes the choice popup, pops the screen and shows a
 * success toast. Any other ec closes the popup and shows a failure toast. A failed request does
 * the same with a server-error toast. Every path turns saving back on.
 */
package com.lantelio.tanzl.fragment;

import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

class SafetyZoneSaveCallback extends HttpCallback<String> {
    final SetSafetyDetailsFragment fragment;

    SafetyZoneSaveCallback(SetSafetyDetailsFragment setSafetyDetailsFragment) {
        this.fragment = setSafetyDetailsFragment;
    }

    @Override
    public void onSuccess(ResPonse<String> resPonse) {
        if (resPonse.getEc() == 0) {
            // This goes through the static instance, so that fragment and its handler must already
            // exist when a save succeeds.
            SetSafetyZoneFragment.instance.handler.sendEmptyMessage(2);
            if (this.fragment.choicePopup != null) {
                this.fragment.choicePopup.dismiss();
            }
            this.fragment.activity.popStack(this.fragment.backButton);
            Toast.makeText(this.fragment.activity, R.string.modification_succeed, Toast.LENGTH_SHORT).show();
        } else {
            if (this.fragment.choicePopup != null) {
                this.fragment.choicePopup.dismiss();
            }
            Toast.makeText(this.fragment.activity, R.string.modification_failed, Toast.LENGTH_SHORT).show();
        }
        this.fragment.setSaveEnabled(true);
        super.onSuccess(resPonse);
    }

    @Override
    public void onFailure(Exception exception) {
        super.onFailure(exception);
        if (this.fragment.choicePopup != null) {
            this.fragment.choicePopup.dismiss();
        }
        this.fragment.setSaveEnabled(true);
        Toast.makeText(this.fragment.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
    }
}
