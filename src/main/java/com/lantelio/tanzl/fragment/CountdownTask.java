/*
 * Runs on the Timer's background thread at each tick and hands the work to CountdownTick on the UI
 * thread, where views may be changed.
 */
package com.lantelio.tanzl.fragment;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final LoginRegisterFragment fragment;

    CountdownTask(LoginRegisterFragment loginRegisterFragment) {
        fragment = loginRegisterFragment;
    }

    @Override
    public void run() {

        fragment.activity.runOnUiThread(new CountdownTick(this));
    }
}
