package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.R;

/**
 * Runnable for one countdown step: it lowers the counter, shows it on the code button, and
 * restores the button at zero.
 */
class CountdownTick implements Runnable {
    final CountdownTask owner;

    CountdownTick(CountdownTask instance) {
        owner = instance;
    }

    @Override
    public void run() {
        owner.outerFragment.countdown--;
        owner.outerFragment.codeButton.setText(owner.outerFragment.activity.getResources().getString(R.string.getting_code) + "("
                + owner.outerFragment.countdown + ")");
        // The label above shows "(0)" on the last tick and is replaced here. Resetting to 60 makes
        // the next request start a full countdown.
        if (owner.outerFragment.countdown <= 0 && owner.outerFragment.timer != null) {
            owner.outerFragment.timer.cancel();
            owner.outerFragment.countdown = 60;
            owner.outerFragment.codeButton.setText(R.string.get_code);
            owner.outerFragment.codeButton.setEnabled(true);
        }
    }
}
