/*
 * A main-thread Handler that turns message 1 into a call to MainActivity.registerMessageReceiver
 * and ignores every other message code.
 */
package com.lantelio.tanzl.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 comes once the main screen has built its heartbeat; only then are the push receiver
 * registered and the background service bound.
 */
class MainActivityHandler extends Handler {

	final MainActivity activity;

	MainActivityHandler(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any other code falls to default with no effect, so a new kind of message needs its own
		// case here.
		switch (msg.what) {
		case 1:
			activity.registerMessageReceiver();
			break;
		default:
			break;
		}
	}
}
