/*
 * Handler for SetFragment that maps message code 1 to refreshActiveBaby after the base Handler
 * runs; every other code is dropped with no effect.
 */
package com.lantelio.tanzl.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 means the active baby or its data changed elsewhere; the shown baby is read again.
 */
class SetFragmentHandler extends Handler {
    final SetFragment fragment;

    SetFragmentHandler(SetFragment setFragment) {
        this.fragment = setFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                fragment.refreshActiveBaby();
                break;
            default:
                break;
        }
    }
}
