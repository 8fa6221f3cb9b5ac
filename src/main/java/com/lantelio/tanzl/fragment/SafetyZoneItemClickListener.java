/*
 * Opens SetSafetyDetailsFragment for a tapped zone, passing its list position and the inedite
 * flag, but only when the stored power value is not "1"; with power "1", taps do nothing.
 */
package com.lantelio.tanzl.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lantelio.tanzl.AppPreferences;

class SafetyZoneItemClickListener implements AdapterView.OnItemClickListener {

	final SetSafetyZoneFragment zoneFragment;

	SafetyZoneItemClickListener(SetSafetyZoneFragment setSafetyZoneFragment) {
		zoneFragment = setSafetyZoneFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (!"1".equals(AppPreferences.getPower(zoneFragment.activity))) {
			Bundle args = new Bundle();
			args.putInt("position", position);
			args.putBoolean("inedite", true);
			zoneFragment.activity.showFragment(
					SetSafetyDetailsFragment.class, true, args);
		}
	}

}
