/*
 * When the action is rejected, cancels the fragment's HTTP request and shows the cached zones
 * instead; without an HTTP client, nothing happens.
 */
package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.widget.ActionCallback;

class ZoneReloadListener implements ActionCallback {

	final SetSafetyZoneFragment zoneFragment;

	ZoneReloadListener(SetSafetyZoneFragment setSafetyZoneFragment) {
		zoneFragment = setSafetyZoneFragment;
	}

	@Override
	public void onRejected() {
		if (zoneFragment.httpClient != null) {
			zoneFragment.httpClient.cancel();
			zoneFragment.loadCachedSafetyZones();
		}

	}

}
