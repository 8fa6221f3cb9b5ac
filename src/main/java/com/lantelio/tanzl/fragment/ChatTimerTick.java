/*
 * Runs on the UI thread and turns one chat timer tick into handler message 1.
 */
package com.lantelio.tanzl.fragment;

class ChatTimerTick implements Runnable {
final ChatTimerTask timerTask;

	ChatTimerTick(ChatTimerTask timerTask) {
		this.timerTask = timerTask;
	}

	@Override
	public void run() {
		// An empty message with what = 1 lets uiHandler decide on the UI thread what a tick does.
		timerTask.chatFragment.uiHandler.sendEmptyMessage(1);
	}
}
