/*
 * A click listener tied to a SetSafetyDetailsFragment; its onClick takes no action for any view.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;

class SafetyDetailsClickListener implements View.OnClickListener {

	final SetSafetyDetailsFragment detailsFragment;

	SafetyDetailsClickListener(SetSafetyDetailsFragment setSafetyDetailsFragment) {
		detailsFragment = setSafetyDetailsFragment;
	}

	@Override
	public void onClick(View v) {
	}

}
