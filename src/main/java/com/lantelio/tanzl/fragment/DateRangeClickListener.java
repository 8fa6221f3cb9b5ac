/*
 * Handles the buttons of the date-picker popup on the safety-details page. Both cancel ids close
 * the popup. The confirm id reads the selected date, checks it against the other end of the range
 * and, if accepted, writes it into the TextView given at construction and closes the popup. The
 * fragment's datePopup, date1Text and date2Text are read at click time, so one listener per date
 * field can share them with no copied state.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.utils.PublicUtils;

/**
 * Date popup buttons. pickerType 1 is the start date, checked against date2Text. Type 2 is the end
 * date, checked against date1Text.
 */
class DateRangeClickListener implements View.OnClickListener {

	final SetSafetyDetailsFragment detailsFragment;
	/**
	 * The field this listener fills once a pick is accepted; it is never read for the order check.
	 */
	private final TextView timeView;
	private final int pickerType;

	DateRangeClickListener(SetSafetyDetailsFragment setSafetyDetailsFragment,
			int type, TextView tv) {
		detailsFragment = setSafetyDetailsFragment;
		pickerType = type;
		timeView = tv;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			if (detailsFragment.datePopup != null) {
				detailsFragment.datePopup.cancel();
			}
			break;
		case R.id.popwindow_cancel:
			if (detailsFragment.datePopup != null) {
				detailsFragment.datePopup.cancel();
			}
			break;
		case R.id.sure:
			// Stays true unless the order check below refuses the pick; only then is the field
			// left unchanged.
			boolean isConfirm = true;
			// Both dates get midnight appended, so the comparison is by whole day.
			long start = PublicUtils.DataUtils.getTime(detailsFragment.datePopup
					.getSelectedText() + " 00:00:00");
			// An empty partner field skips the order check, and equal dates pass.
			switch (pickerType) {
			// A start later than the end already shown in date2Text is refused with a toast, and
			// the popup stays open.
			case 1:
				if (!PublicUtils.StringUtils.isEmpty(detailsFragment.date2Text.getText())
						&& start > PublicUtils.DataUtils
								.getTime(detailsFragment.date2Text.getText()
										.toString() + " 00:00:00")) {
					isConfirm = false;
					Toast.makeText(detailsFragment.activity,
							R.string.time_error, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			// The mirror check: an end earlier than the start in date1Text is refused the same
			// way.
			case 2:
				if (!PublicUtils.StringUtils.isEmpty(detailsFragment.date1Text.getText())
						&& start < PublicUtils.DataUtils
								.getTime(detailsFragment.date1Text.getText()
										.toString() + " 00:00:00")) {
					isConfirm = false;
					Toast.makeText(detailsFragment.activity,
							R.string.time_error, Toast.LENGTH_SHORT)
							.show();
				}
				break;

			default:
				break;
			}
			// A rejected pick keeps the popup open so another date can be chosen.
			if (isConfirm) {
				timeView.setText(detailsFragment.datePopup.getSelectedText());
				if (detailsFragment.datePopup != null) {
					detailsFragment.datePopup.cancel();
				}
			}
			break;
		default:
			break;
		}
	}
}
