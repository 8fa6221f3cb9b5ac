/*
 * Each run sends a message with what 1 to the fragment's messageHandler, so the work keyed by 1
 * runs on that handler's thread.
 */
package com.lantelio.tanzl.fragment;

import android.os.Message;

class PollMessageRunnable implements Runnable {
    final MainFragment fragment;

    PollMessageRunnable(MainFragment instance) {
        this.fragment = instance;
    }

    @Override
    public void run() {
        Message msg = Message.obtain(fragment.messageHandler, 1);
        fragment.messageHandler.sendMessage(msg);
    }
}
