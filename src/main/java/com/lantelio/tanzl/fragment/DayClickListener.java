/*
 * Handles a tap on a calendar cell. Cells from a neighbouring month, shown at the grid's edges,
 * only turn the calendar to that month. A tap on a day of the shown month highlights it, stores it
 * as the fragment's currentDate and closes the popup.
 */
package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.calendar.KCalendar;
import com.lantelio.tanzl.calendar.OnCalendarClickListener;

class DayClickListener implements OnCalendarClickListener {
	final CalendarPopupWindow popupWindow;
	private final KCalendar calendar;

	DayClickListener(final CalendarPopupWindow window, final KCalendar calendar) {
		popupWindow = window;
		this.calendar = calendar;
	}

	@Override
	public void onCalendarClick(int row, int col, String dateFormat) {
		// The month is the text between the two dashes of dateFormat.
		int month = Integer.parseInt(dateFormat
				.substring(dateFormat.indexOf("-") + 1,
						dateFormat.lastIndexOf("-")));

		// The -11 case covers the year boundary: shown month 1 and tapped month 12 give 1 - 12 =
		// -11, so the calendar goes back a month.
		if (calendar.getCalendarMonth() - month == 1//跨月最后一周
				|| calendar.getCalendarMonth() - month == -11) {
			calendar.lastMonth();

		} else if (month - calendar.getCalendarMonth() == 1 //跨月最前一周
				|| month- calendar.getCalendarMonth()  == -11) {
			calendar.nextMonth();

		} else {
			calendar.removeAllBgColor();
			calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);
			// The date is set before dismiss so a dismiss listener such as CalendarDismissListener
			// reloads with the new date.
			popupWindow.fragment.currentDate = dateFormat;
			popupWindow.dismiss();//关闭弹窗
		}
	}
}
