/*
 * Fires on a java.util.Timer thread for the telephone query screen and posts a
 * TelephoneCountdownTick to that screen's UI thread on every run.
 */
package com.lantelio.tanzl.fragment;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {
final TelephoneQueryFragment telephoneQueryFragment;

	CountdownTimerTask(TelephoneQueryFragment telephoneQueryFragment) {
		this.telephoneQueryFragment = telephoneQueryFragment;
	}

	@Override
	public void run() {
		// A new Runnable is built for each run.
		telephoneQueryFragment.activity.runOnUiThread(new TelephoneCountdownTick(this));
	}
}
