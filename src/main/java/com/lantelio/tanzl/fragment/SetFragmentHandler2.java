package com.lantelio.tanzl.fragment;

import android.os.Handler;
import android.os.Message;

class SetFragmentHandler2 extends Handler {
    final SetFragment fragment;

    SetFragmentHandler2(SetFragment setFragment) {
        this.fragment = setFragment;
    }

    /**
     * Messages 1 and 2 both just cancel the picture popup when one is set. Other codes are
     * ignored.
     */
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                if (this.fragment.pictureChoosePopup != null) {
                    this.fragment.pictureChoosePopup.cancel();
                    return;
                }
                return;
            case 2:
                if (this.fragment.pictureChoosePopup != null) {
                    this.fragment.pictureChoosePopup.cancel();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
