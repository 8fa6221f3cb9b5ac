/*
 * Timer task that, on each tick from the Timer thread, posts a CountdownRunnable to the activity's
 * UI thread, because views may only be changed there.
 */
package com.lantelio.tanzl.widget;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final ChangePasswordDialog dialog;

    CountdownTask(ChangePasswordDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.activity.runOnUiThread(new CountdownRunnable(this));
    }

}
