/*
 * Handler bound to a SetFragment whose only job is closing that fragment's waitingPopup; the popup
 * is read when a message arrives, so one shown after construction is still found.
 */
package com.lantelio.tanzl.fragment;

import android.os.Handler;
import android.os.Message;

class WaitingPopupCloseHandler extends Handler {
    final SetFragment fragment;

    WaitingPopupCloseHandler(SetFragment setFragment) {
        this.fragment = setFragment;
    }

    /**
     * Messages 1 and 2 both just cancel the waiting popup when one is set. Other codes are
     * ignored.
     */
    public void handleMessage(Message message) {
        // The base Handler's handling runs first, for every code.
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                if (this.fragment.waitingPopup != null) {
                    this.fragment.waitingPopup.cancel();
                    return;
                }
                return;
            case 2:
                if (this.fragment.waitingPopup != null) {
                    this.fragment.waitingPopup.cancel();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
