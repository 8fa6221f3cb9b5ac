/*
 * Stops the splash animations on delayed messages: what 1 stops the mother animation, what 2 the
 * child one, and other values are ignored.
 */
package com.lantelio.tanzl.activity;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {

	final SplashActivity activity;

	SplashHandler(SplashActivity splashActivity) {
		activity = splashActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 停止动画
		switch (msg.what) {
		case 1:
			if (activity.motherAnimation != null) {
				activity.motherAnimation.stop();
			}
			break;
		case 2:
			if (activity.childrenAnimation != null) {
				activity.childrenAnimation.stop();
			}
			break;

		default:
			break;
		}
	}
}
