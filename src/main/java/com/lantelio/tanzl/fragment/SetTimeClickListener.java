/*
 * Handles the buttons of the time picker opened from SetTimeFragment. Both cancel buttons close
 * the picker. The confirm button checks the picked HH:mm against the window and the paired field
 * for pickerType. Only when the check passes is the time written into the TextView given at
 * construction and the picker closed. A failed check shows a time_error toast and leaves the
 * picker open.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.utils.PublicUtils;

class SetTimeClickListener implements View.OnClickListener {

	final SetTimeFragment timeFragment;
	/**
	 * Picks the rule: 1 and 2 are the start and end of the first slot, 06:00 to 12:00, paired with
	 * startTimeTv1 and endTimeTv1; 3 and 4 are the start and end of the second slot, 12:00 to
	 * 20:00, paired with startTimeTv2 and endTimeTv2.
	 */
	private final int pickerType;
	private final TextView timeView;

	SetTimeClickListener(SetTimeFragment setTimeFragment,
			int type, TextView tv) {
		timeFragment = setTimeFragment;
		pickerType = type;
		timeView = tv;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			if (timeFragment.timePicker != null) {
				timeFragment.timePicker.cancel();
			}
			break;
		case R.id.popwindow_cancel:
			if (timeFragment.timePicker != null)
				timeFragment.timePicker.cancel();
			break;
		case R.id.sure:
			boolean isConfirm = true;
			// The picked text gets a fixed date prefix and ":00" seconds, so times of day compare
			// as millisecond values; for example, "07:30" becomes that day at 07:30:00.
			long start = PublicUtils.DataUtils.getTime("2015-01-01 "
					+ timeFragment.timePicker.getSelectedText() + ":00");
			switch (pickerType) {
			// Both bounds are inclusive: 06:00 and 12:00 pass, 05:59 fails. A start later than a
			// filled end field fails, but an equal time passes.
			case 1:
				if (start < PublicUtils.DataUtils
						.getTime("2015-01-01 06:00:00")
						|| start > PublicUtils.DataUtils
								.getTime("2015-01-01 12:00:00")) {
					isConfirm = false;
					Toast.makeText(timeFragment.activity,
							R.string.time_error,
							Toast.LENGTH_SHORT).show();
				} else if (!PublicUtils.StringUtils.isEmpty(timeFragment.endTimeTv1
						.getText())
						&& start > PublicUtils.DataUtils
								.getTime("2015-01-01 "
										+ timeFragment.endTimeTv1
												.getText().toString() + ":00")) {
					isConfirm = false;
					Toast.makeText(timeFragment.activity,
							R.string.time_error,
							Toast.LENGTH_SHORT).show();
				}
				break;
			// An end earlier than a filled start field fails; equal times pass, and an empty start
			// field skips the pair check.
			case 2:
				if (start < PublicUtils.DataUtils
						.getTime("2015-01-01 06:00:00")
						|| start > PublicUtils.DataUtils
								.getTime("2015-01-01 12:00:00")) {
					isConfirm = false;
					Toast.makeText(timeFragment.activity,
							R.string.time_error,
							Toast.LENGTH_SHORT).show();
				} else if (!PublicUtils.StringUtils.isEmpty(timeFragment.startTimeTv1
						.getText())
						&& start < PublicUtils.DataUtils
								.getTime("2015-01-01 "
										+ timeFragment.startTimeTv1
												.getText().toString() + ":00")) {
					isConfirm = false;
					Toast.makeText(timeFragment.activity,
							R.string.time_error,
							Toast.LENGTH_SHORT).show();
				}
				break;
			// These are the same checks with bounds 12:00 and 20:00, so 12:00 is accepted both as
			// a first-slot end and a second-slot start.
			case 3:
				if (start < PublicUtils.DataUtils
						.getTime("2015-01-01 12:00:00")
						|| start > PublicUtils.DataUtils
								.getTime("2015-01-01 20:00:00")) {
					isConfirm = false;
					Toast.makeText(timeFragment.activity,
							R.string.time_error,
							Toast.LENGTH_SHORT).show();
				} else if (!PublicUtils.StringUtils.isEmpty(timeFragment.endTimeTv2
						.getText())
						&& start > PublicUtils.DataUtils
								.getTime("2015-01-01 "
										+ timeFragment.endTimeTv2
												.getText().toString() + ":00")) {
					isConfirm = false;
					Toast.makeText(timeFragment.activity,
							R.string.time_error,
							Toast.LENGTH_SHORT).show();
				}
				break;
			// An end before a filled startTimeTv2 fails, so for example a start of 14:00 rejects
			// an end of 13:30.
			case 4:
				if (start < PublicUtils.DataUtils
						.getTime("2015-01-01 12:00:00")
						|| start > PublicUtils.DataUtils
								.getTime("2015-01-01 20:00:00")) {
					isConfirm = false;
					Toast.makeText(timeFragment.activity,
							R.string.time_error,
							Toast.LENGTH_SHORT).show();
				} else if (!PublicUtils.StringUtils.isEmpty(timeFragment.startTimeTv2
						.getText())
						&& start < PublicUtils.DataUtils
								.getTime("2015-01-01 "
										+ timeFragment.startTimeTv2
												.getText().toString() + ":00")) {
					isConfirm = false;
					Toast.makeText(timeFragment.activity,
							R.string.time_error,
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			// The picked text is copied before the picker closes, because it is read from the
			// picker.
			if (isConfirm) {
				timeView.setText(timeFragment.timePicker.getSelectedText());
				if (timeFragment.timePicker != null)
					timeFragment.timePicker.cancel();
			}
			break;
		default:
			break;
		}
	}
}
