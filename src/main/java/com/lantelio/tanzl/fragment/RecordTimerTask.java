/*
 * Runs once per second on a Timer thread while a voice clip is recorded, and hands each tick to
 * the UI thread as a RecordTimerTick.
 */
package com.lantelio.tanzl.fragment;

import java.util.TimerTask;

class RecordTimerTask extends TimerTask {
final VoiceTouchListener touchListener;

	RecordTimerTask(VoiceTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void run() {
		touchListener.chatFragment.activity.runOnUiThread(new RecordTimerTick(this));
	}
}
