/*
 * Runnable that takes one second off TelephoneQueryFragment's countdownSeconds, reaching the
 * fragment through the CountdownTimerTask it was built with. For example, a tick at 1 leaves 0, so
 * the fragment's countdownTask is cancelled.
 */
package com.lantelio.tanzl.fragment;

/**
 * One countdown tick on the UI thread.
 */
class TelephoneCountdownTick implements Runnable {
final CountdownTimerTask timerTask;

	TelephoneCountdownTick(CountdownTimerTask timerTask) {
		this.timerTask = timerTask;
	}

	@Override
	public void run() {
		timerTask.telephoneQueryFragment.countdownSeconds--;
		// At zero the task is cancelled and the counter goes back to 90 for the next countdown.
		if (timerTask.telephoneQueryFragment.countdownSeconds <= 0 && timerTask.telephoneQueryFragment.countdownTask != null) {
			timerTask.telephoneQueryFragment.countdownTask.cancel();
			timerTask.telephoneQueryFragment.countdownSeconds = 90;
		}
	}
}
