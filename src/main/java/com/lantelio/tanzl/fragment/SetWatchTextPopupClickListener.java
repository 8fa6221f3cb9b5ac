/*
 * Handles the time picker popup's buttons for one target TextView. Only sure copies the picked
 * value, and all three ids close timePickerDialog.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;
import android.widget.TextView;

import com.lantelio.tanzl.R;

class SetWatchTextPopupClickListener implements View.OnClickListener {
final SetWatchSetFragment setWatchSetFragment;
	/**
	 * The TextView that receives the picked value; each listener is tied to one such view.
	 */
	private final TextView textView;

	SetWatchTextPopupClickListener(SetWatchSetFragment setWatchSetFragment, TextView textView) {
		this.setWatchSetFragment = setWatchSetFragment;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popwindow_cancel:
			if (setWatchSetFragment.timePickerDialog != null) {
				setWatchSetFragment.timePickerDialog.cancel();
			}
			break;
		case R.id.sure:
			// The selected text is read before the dialog is cancelled, while the picker still
			// holds the choice.
			textView.setText(setWatchSetFragment.timePickerDialog.getSelectedText());
			if (setWatchSetFragment.timePickerDialog != null) {
				setWatchSetFragment.timePickerDialog.cancel();
			}
			break;
		// cancel and popwindow_cancel act the same and leave the TextView unchanged.
		case R.id.cancel:
			if (setWatchSetFragment.timePickerDialog != null) {
				setWatchSetFragment.timePickerDialog.cancel();
			}
			break;
		default:
			break;
		}
	}
}
