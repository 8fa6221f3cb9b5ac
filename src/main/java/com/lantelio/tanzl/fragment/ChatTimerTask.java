/*
 * Fires on a java.util.Timer thread and moves each tick onto the chat screen's UI thread.
 */
package com.lantelio.tanzl.fragment;

import java.util.TimerTask;

class ChatTimerTask extends TimerTask {
final ChatFragment chatFragment;

	ChatTimerTask(ChatFragment chatFragment) {
		this.chatFragment = chatFragment;
	}

	@Override
	public void run() {
		// TimerTask.run executes on the timer's background thread, so a new ChatTimerTick is
		// posted to runOnUiThread for every run.
		chatFragment.activity.runOnUiThread(new ChatTimerTick(this));
	}
}
