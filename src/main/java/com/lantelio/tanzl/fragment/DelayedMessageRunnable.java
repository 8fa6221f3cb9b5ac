/*
 * Runnable that blocks its thread for ten seconds and then sends message 2 to the fragment's
 * errorHandler. If the thread is interrupted during the sleep, it ends without sending. Because of
 * the sleep, it must not run on the UI thread.
 */
package com.lantelio.tanzl.fragment;

class DelayedMessageRunnable implements Runnable {
    final SetFragment fragment;

    DelayedMessageRunnable(SetFragment setFragment) {
        this.fragment = setFragment;
    }

    public void run() {
        try {
            Thread.sleep(10000);
            this.fragment.errorHandler.sendEmptyMessage(2);
        } catch (InterruptedException e) {
        }
    }
}
