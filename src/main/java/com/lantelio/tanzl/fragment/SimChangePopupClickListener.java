/*
 * Handles the SIM screen's exit popup. Every listed button closes shareCacheDialog. Only sure goes
 * on to stop the pending request and pop back to backButton, in that order.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;

import com.lantelio.tanzl.R;

/**
 * Click handler for the SIM screen's exit popup. "sure" also cancels httpRequester before leaving.
 */
class SimChangePopupClickListener implements View.OnClickListener {
final SimChangeFragment simChangeFragment;

	SimChangePopupClickListener(SimChangeFragment simChangeFragment) {
		this.simChangeFragment = simChangeFragment;
	}

	@Override
	public void onClick(View v) {
		// Unlisted ids reach default and leave the dialog open.
		switch (v.getId()) {
		case R.id.popwindow_cancel:
			if (simChangeFragment.shareCacheDialog != null) {
				simChangeFragment.shareCacheDialog.cancel();
			}
			break;
		case R.id.sure:
			if (simChangeFragment.shareCacheDialog != null) {
				simChangeFragment.shareCacheDialog.cancel();
			}
			// The request is cancelled before popStack, so the screen does not leave with it still
			// pending.
			if (simChangeFragment.httpRequester != null) {
				simChangeFragment.httpRequester.cancel();
			}
			simChangeFragment.activity.popStack(simChangeFragment.backButton);
			break;
		case R.id.cancel:
			if (simChangeFragment.shareCacheDialog != null) {
				simChangeFragment.shareCacheDialog.cancel();
			}
			break;
		default:
			break;
		}
	}
}
