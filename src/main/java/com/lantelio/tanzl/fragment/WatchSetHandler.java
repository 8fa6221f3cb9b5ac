/*
 * Handles messages for SetWatchSetFragment by reading and writing its deviceDto directly, calling
 * buildDevice and then fillFromDevice on it.
 */
package com.lantelio.tanzl.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 is sent by SetTimeFragment after it wrote the class-time schedule into the device row;
 * what was changed on screen is taken into that row first, keeping the new schedule, and the
 * settings are shown again from it.
 */
class WatchSetHandler extends Handler {
	final SetWatchSetFragment setWatchSetFragment;

	WatchSetHandler(SetWatchSetFragment setWatchSetFragment) {
		this.setWatchSetFragment = setWatchSetFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// Read before buildDevice so that the schedule held in use_close1 survives that call
			// and can be written back before fillFromDevice redraws the screen.
			String classTimes = setWatchSetFragment.deviceDto.getUse_close1();
			setWatchSetFragment.buildDevice();
			setWatchSetFragment.deviceDto.setUse_close1(classTimes);
			setWatchSetFragment.fillFromDevice(setWatchSetFragment.deviceDto);
			break;
		default:
			break;
		}
	}
}
