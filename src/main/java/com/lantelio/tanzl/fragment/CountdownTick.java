/*
 * Each run lowers the fragment's countdown by one and shows the seconds left beside the
 * getting_code text on the get-code button.
 */
package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.R;

class CountdownTick implements Runnable {
    final CountdownTask owner;

    CountdownTick(CountdownTask instance) {
        owner = instance;
    }

    @Override
    public void run() {
        owner.fragment.countdownSeconds--;
        owner.fragment.getCodeTv.setText(owner.fragment.activity.getResources().getString(R.string.getting_code) + "("
                + owner.fragment.countdownSeconds + ")");
        // For example, a run at 1 shows (0), then the get_code label and an enabled button, and
        // the counter goes back to 60 for the next countdown.
        if (owner.fragment.countdownSeconds <= 0 && owner.fragment.countdownTask != null) {
            owner.fragment.countdownTask.cancel();
            owner.fragment.countdownSeconds = 60;
            owner.fragment.getCodeTv.setText(R.string.get_code);
            owner.fragment.getCodeTv.setEnabled(true);
        }
    }
}
