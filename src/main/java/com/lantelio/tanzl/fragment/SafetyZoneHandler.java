/*
 * Dispatches messages for SetSafetyZoneFragment. Message 1 shows the cached zones and message 2
 * asks the server for the list again. Message 321 shows or hides the add button by the stored
 * power value and then refreshes the shared list adapter. Any other message is ignored.
 */
package com.lantelio.tanzl.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lantelio.tanzl.AppPreferences;

@SuppressLint("HandlerLeak")
class SafetyZoneHandler extends Handler {

	final SetSafetyZoneFragment zoneFragment;

	SafetyZoneHandler(SetSafetyZoneFragment setSafetyZoneFragment) {
		zoneFragment = setSafetyZoneFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			zoneFragment.loadCachedSafetyZones();
			break;
		case 2:
			zoneFragment.requestSafetyZones(false);
			break;
		case 321:
			// Only power "1" shows the add button; any other value, including null, hides it.
			if ("1".equals(AppPreferences.getPower(zoneFragment.activity))) {
				zoneFragment.addButton.setVisibility(View.VISIBLE);
				SetSafetyZoneFragment.adapter.notifyDataSetChanged();
			} else {
				zoneFragment.addButton.setVisibility(View.GONE);
				SetSafetyZoneFragment.adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
}
