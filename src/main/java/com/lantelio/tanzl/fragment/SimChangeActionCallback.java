package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.widget.ActionCallback;

/**
 * When the action is rejected, the pending httpRequester is cancelled if one is set.
 */
class SimChangeActionCallback implements ActionCallback {
final SimChangeFragment simChangeFragment;

	SimChangeActionCallback(SimChangeFragment simChangeFragment) {
		this.simChangeFragment = simChangeFragment;
	}

	@Override
	public void onRejected() {
		if (simChangeFragment.httpRequester != null) {
			simChangeFragment.httpRequester.cancel();
		}
	}
}
