package com.lantelio.tanzl.fragment;

import android.view.View;

import com.lantelio.tanzl.R;

/**
 * Click handler for the leave-confirmation dialog. Only "sure" leaves the screen.
 */
class SetWatchPopupClickListener implements View.OnClickListener {
final SetWatchSetFragment setWatchSetFragment;

	SetWatchPopupClickListener(SetWatchSetFragment setWatchSetFragment) {
		this.setWatchSetFragment = setWatchSetFragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popwindow_cancel:
			if (setWatchSetFragment.dialog != null) {
				setWatchSetFragment.dialog.cancel();
			}
			break;
		case R.id.sure:
			if (setWatchSetFragment.dialog != null) {
				setWatchSetFragment.dialog.cancel();
			}
			// The dialog is closed before popping back to popTarget.
			setWatchSetFragment.activity.popStack(setWatchSetFragment.popTarget);
			break;
		case R.id.cancel:
			if (setWatchSetFragment.dialog != null) {
				setWatchSetFragment.dialog.cancel();
			}
			break;
		default:
			break;
		}
	}
}
