/*
 * Click listener for SetFragment's waitingPopup. message1 opens MaxCardFragment through the
 * activity's showFragment with a true flag and a null third argument, even when the popup field is
 * null. Other view ids do nothing.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;

import com.lantelio.tanzl.R;

/**
 * Handles the waiting popup buttons. Every button dismisses it, and only message1 also pushes
 * MaxCardFragment.
 */
class SetFragmentPopupListener implements View.OnClickListener {
    final SetFragment fragment;

    SetFragmentPopupListener(SetFragment setFragment) {
        this.fragment = setFragment;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.popwindow_cancel:
                if (this.fragment.waitingPopup != null) {
                    this.fragment.waitingPopup.cancel();
                    return;
                }
                return;
            case R.id.message1:
                if (this.fragment.waitingPopup != null) {
                    this.fragment.waitingPopup.cancel();
                }
                this.fragment.activity.showFragment(MaxCardFragment.class, true, null);
                return;
            case R.id.message2:
                if (this.fragment.waitingPopup != null) {
                    this.fragment.waitingPopup.cancel();
                }
                // message2 only closes the popup, the same result as popwindow_cancel.
                return;
            default:
                return;
        }
    }
}
