/*
 * Handles the buttons of the time popup opened from SetSafetyDetailsFragment. Both cancel buttons
 * close the popup. The confirm button checks the picked HH:mm against the half-day window and the
 * paired text field for pickerType. Only when the check passes is the time written into the
 * TextView given at construction and the popup closed. A failed check shows a time_error toast and
 * leaves the popup open.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.utils.PublicUtils;

class TimeRangeClickListener implements View.OnClickListener {

	final SetSafetyDetailsFragment detailsFragment;
	private final TextView timeView;
	/**
	 * Picks the rule: 1 and 2 are the start and end of the first range, 00:00 to 12:00, paired
	 * with time2Text and time1Text; 3 and 4 are the start and end of the second range, from 12:00
	 * up to the next midnight, paired with time4Text and time3Text.
	 */
	private final int pickerType;

	TimeRangeClickListener(
			SetSafetyDetailsFragment setSafetyDetailsFragment, int type,
			TextView tv) {
		detailsFragment = setSafetyDetailsFragment;
		pickerType = type;
		timeView = tv;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			if (detailsFragment.timePopup != null) {
				detailsFragment.timePopup.cancel();
			}
			break;
		case R.id.popwindow_cancel:
			if (detailsFragment.timePopup != null) {
				detailsFragment.timePopup.cancel();
			}
			break;
		case R.id.sure:
			boolean isConfirm = true;
			// The picked text gets a fixed date prefix and ":00" seconds, so "09:15" becomes that
			// day at 09:15:00 and times compare as millisecond values.
			long start = PublicUtils.DataUtils.getTime("2015-01-01 "
					+ detailsFragment.timePopup.getSelectedText() + ":00");
			switch (pickerType) {
			case 1:
				// Both bounds are inclusive, so 00:00 and 12:00 pass. A start later than a filled
				// time2Text fails, while an equal time passes.
				if (start < PublicUtils.DataUtils
						.getTime("2015-01-01 00:00:00")
						|| start > PublicUtils.DataUtils
								.getTime("2015-01-01 12:00:00")) {
					isConfirm = false;
					Toast.makeText(detailsFragment.activity,
							R.string.time_error, Toast.LENGTH_SHORT)
							.show();
				} else if (!PublicUtils.StringUtils.isEmpty(detailsFragment.time2Text
						.getText())
						&& start > PublicUtils.DataUtils
								.getTime("2015-01-01 "
										+ detailsFragment.time2Text.getText()
												.toString() + ":00")) {
					isConfirm = false;
					Toast.makeText(detailsFragment.activity,
							R.string.time_error, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			// An end earlier than a filled time1Text fails; an empty time1Text skips the pair
			// check.
			case 2:
				if (start < PublicUtils.DataUtils
						.getTime("2015-01-01 00:00:00")
						|| start > PublicUtils.DataUtils
								.getTime("2015-01-01 12:00:00")) {
					isConfirm = false;
					Toast.makeText(detailsFragment.activity,
							R.string.time_error, Toast.LENGTH_SHORT)
							.show();
				} else if (!PublicUtils.StringUtils.isEmpty(detailsFragment.time1Text
						.getText())
						&& start < PublicUtils.DataUtils
								.getTime("2015-01-01 "
										+ detailsFragment.time1Text.getText()
												.toString() + ":00")) {
					isConfirm = false;
					Toast.makeText(detailsFragment.activity,
							R.string.time_error, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 3:
				// The upper bound is the next day's midnight, so any time from 12:00 to 23:59
				// passes. A picked "00:00" falls on the same day's start and fails the 12:00 lower
				// bound.
				if (start < PublicUtils.DataUtils
						.getTime("2015-01-01 12:00:00")
						|| start > PublicUtils.DataUtils
								.getTime("2015-01-02 00:00:00")) {
					isConfirm = false;
					Toast.makeText(detailsFragment.activity,
							R.string.time_error, Toast.LENGTH_SHORT)
							.show();
				} else if (!PublicUtils.StringUtils.isEmpty(detailsFragment.time4Text
						.getText())
						&& start > PublicUtils.DataUtils
								.getTime("2015-01-01 "
										+ detailsFragment.time4Text.getText()
												.toString() + ":00")) {
					isConfirm = false;
					Toast.makeText(detailsFragment.activity,
							R.string.time_error, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			// An end before a filled time3Text fails, so for example a start of 18:00 rejects an
			// end of 17:00 but accepts 18:00.
			case 4:
				if (start < PublicUtils.DataUtils
						.getTime("2015-01-01 12:00:00")
						|| start > PublicUtils.DataUtils
								.getTime("2015-01-02 00:00:00")) {
					isConfirm = false;
					Toast.makeText(detailsFragment.activity,
							R.string.time_error, Toast.LENGTH_SHORT)
							.show();
				} else if (!PublicUtils.StringUtils.isEmpty(detailsFragment.time3Text
						.getText())
						&& start < PublicUtils.DataUtils
								.getTime("2015-01-01 "
										+ detailsFragment.time3Text.getText()
												.toString() + ":00")) {
					isConfirm = false;
					Toast.makeText(detailsFragment.activity,
							R.string.time_error, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			default:
				break;
			}
			// The picked text is copied before the popup closes, because it is read from the
			// popup.
			if (isConfirm) {
				timeView.setText(detailsFragment.timePopup.getSelectedText());
				if (detailsFragment.timePopup != null) {
					detailsFragment.timePopup.cancel();
				}
			}
			break;
		default:
			break;
		}
	}
}
