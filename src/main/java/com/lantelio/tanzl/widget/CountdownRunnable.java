/*
 * Runs one countdown tick on the UI thread. It decrements the dialog's secondsLeft and shows it on
 * the get-code view. At zero it cancels the dialog's current countdown task, resets secondsLeft to
 * 60, restores the get_code text and enables the view. Example: from 1 the tick shows 0, then
 * resets.
 */
package com.lantelio.tanzl.widget;

import com.lantelio.tanzl.R;

class CountdownRunnable implements Runnable {
    private final CountdownTask countdownTask;
    CountdownRunnable(CountdownTask countdownTask) {
        this.countdownTask = countdownTask;
    }
    @Override
    public void run() {
        this.countdownTask.dialog.secondsLeft--;
        this.countdownTask.dialog.getCodeTv.setText(this.countdownTask.dialog.activity.getResources().getString(R.string.getting)+"("+this.countdownTask.dialog.secondsLeft+")");
        if(this.countdownTask.dialog.secondsLeft<=0&&this.countdownTask.dialog.countdownTask!=null){
            this.countdownTask.dialog.countdownTask.cancel();
            this.countdownTask.dialog.secondsLeft=60;
            this.countdownTask.dialog.getCodeTv.setText(R.string.get_code);
            this.countdownTask.dialog.getCodeTv.setEnabled(true);
        }
    }
}
