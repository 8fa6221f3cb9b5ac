/*
 * Handles the server reply to adding a safety zone from SetSafetyDetailsFragment. A reply with ec
 * 0 and a result reloads the zone list, closes the choice popup, shows a success toast and pops
 * the details screen. Any other reply, or a failed request, closes the popup and shows an error
 * toast.
 */
package com.lantelio.tanzl.fragment;

import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.dto.SafetyZoneDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

class SafetyAddCallback extends HttpCallback<SafetyZoneDTO> {

	final SetSafetyDetailsFragment detailsFragment;

	SafetyAddCallback(SetSafetyDetailsFragment setSafetyDetailsFragment) {
		detailsFragment = setSafetyDetailsFragment;
	}

	@Override
	public void onSuccess(ResPonse<SafetyZoneDTO> res) {
		if (res.getEc() == 0 && res.getResult() != null) {
			// Message 2 makes SafetyZoneHandler ask the server for the zone list again.
			SetSafetyZoneFragment.instance.handler
					.sendEmptyMessage(2);
			Toast.makeText(detailsFragment.activity,
					R.string.add_area_succeed, Toast.LENGTH_SHORT).show();
			if (detailsFragment.choicePopup != null) {
				detailsFragment.choicePopup.dismiss();
			}
			detailsFragment.activity.popStack(detailsFragment.backButton);
		} else {
			if (detailsFragment.choicePopup != null) {
				detailsFragment.choicePopup.dismiss();
			}
			Toast.makeText(detailsFragment.activity,
					R.string.add_area_failed, Toast.LENGTH_SHORT).show();
		}
		// The save button is enabled again after every reply, success or not, so the user can
		// retry.
		detailsFragment.setSaveEnabled(true);
		super.onSuccess(res);
	}

	@Override
	public void onFailure(Exception e) {
		super.onFailure(e);
		if (detailsFragment.choicePopup != null) {
			detailsFragment.choicePopup.dismiss();
		}
		detailsFragment.setSaveEnabled(true);
		Toast.makeText(detailsFragment.activity, R.string.server_error,
				Toast.LENGTH_SHORT).show();
	}
}
