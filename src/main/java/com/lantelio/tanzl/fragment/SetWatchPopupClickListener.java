/*
 * Handles the buttons of the watch settings popup. popwindow_cancel and cancel only close
 * shareCacheDialog. sure closes it and also leaves the screen.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;

import com.lantelio.tanzl.R;

class SetWatchPopupClickListener implements View.OnClickListener {
final SetWatchSetFragment setWatchSetFragment;

	SetWatchPopupClickListener(SetWatchSetFragment setWatchSetFragment) {
		this.setWatchSetFragment = setWatchSetFragment;
	}

	@Override
	public void onClick(View v) {
		// Clicks from ids not listed reach default and do nothing.
		switch (v.getId()) {
		case R.id.popwindow_cancel:
			// The null check allows a click to arrive when no dialog was built, without a crash.
			if (setWatchSetFragment.shareCacheDialog != null) {
				setWatchSetFragment.shareCacheDialog.cancel();
			}
			break;
		case R.id.sure:
			if (setWatchSetFragment.shareCacheDialog != null) {
				setWatchSetFragment.shareCacheDialog.cancel();
			}
			// The dialog is closed before popping back to backButton.
			setWatchSetFragment.activity.popStack(setWatchSetFragment.backButton);
			break;
		case R.id.cancel:
			if (setWatchSetFragment.shareCacheDialog != null) {
				setWatchSetFragment.shareCacheDialog.cancel();
			}
			break;
		default:
			break;
		}
	}
}
