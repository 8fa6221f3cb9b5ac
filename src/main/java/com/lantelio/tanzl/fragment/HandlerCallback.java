package com.lantelio.tanzl.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 is sent by SetTimeFragment after it wrote the class-time schedule into the device row;
 * the settings are shown again from that row.
 */
class HandlerCallback extends Handler {
	final SetWatchSetFragment setWatchSetFragment;

	HandlerCallback(SetWatchSetFragment setWatchSetFragment) {
		this.setWatchSetFragment = setWatchSetFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			setWatchSetFragment.fillFromDevice(setWatchSetFragment.deviceDto);
			break;
		default:
			break;
		}
	}
}
