package com.lantelio.tanzl.fragment;

/**
 * Counts down the recording limit on the UI thread and stops recording when it runs out.
 */
class RecordTimerTick implements Runnable {
final RecordTimerTask timerTask;

	RecordTimerTick(RecordTimerTask timerTask) {
		this.timerTask = timerTask;
	}

	@Override
	public void run() {
		// After a reset to 16 with the task scheduled at 0 ms then every 1000 ms, the first run
		// brings it to 15 and the sixteenth, about 15 s in, to 0.
		timerTask.touchListener.chatFragment.recordLimit--;
		if (timerTask.touchListener.chatFragment.recordLimit <= 0 && timerTask.touchListener.chatFragment.refreshTask != null) {
			timerTask.touchListener.chatFragment.refreshTask.cancel();
			// The limit is reset before message 10 is sent, so the next press starts again from
			// 16.
			timerTask.touchListener.chatFragment.recordLimit = 16;
			timerTask.touchListener.chatFragment.uiHandler.sendEmptyMessage(10);
		}
	}
}
