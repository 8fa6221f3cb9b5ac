/*
 * Handles a day tap in TitleDatePopup's calendar. A day from the neighbouring month turns the
 * page. A day in the shown month is highlighted, stored as MainFragment's selectedDate, and closes
 * the popup.
 */
package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.calendar.KCalendar;
import com.lantelio.tanzl.calendar.OnCalendarClickListener;
import com.lantelio.tanzl.utils.PublicUtils.StringUtils;

/**
 * 所选中日期监听
 */
class CalendarDayClickListener implements OnCalendarClickListener {
    final TitleDatePopup popup;
    private final KCalendar calendar;

    CalendarDayClickListener(TitleDatePopup popup, KCalendar calendar) {
        this.popup = popup;
        this.calendar = calendar;
    }

    @Override
    public void onCalendarClick(int row, int col, String dateFormat) {

        // The month is the text between the first and last '-', so the string needs two dashes
        // with a number between them.
        int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1,
                dateFormat.lastIndexOf("-")));

        // Example: shown month 3, tapped 2 gives a difference of 1. Shown month 1, tapped 12 gives
        // -11, the year wrap. Both cases page back.
        if (calendar.getCalendarMonth() - month == 1//跨年跳转
                || calendar.getCalendarMonth() - month == -11) {
            calendar.lastMonth();

        } else if (month - calendar.getCalendarMonth() == 1 //跨年跳转
                || month - calendar.getCalendarMonth() == -11) {
            calendar.nextMonth();

        } else {
            //设置背景颜色
            calendar.removeAllBgColor();
            calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);

            if (!StringUtils.isEmpty(dateFormat)) {
                popup.mainFragment.selectedDate = dateFormat;
            }
            popup.dismiss();
        }

    }
}
