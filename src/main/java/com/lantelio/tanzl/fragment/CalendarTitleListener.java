/*
 * Writes the calendar's current month into a title view as year, 年, month, 月, with unpadded
 * numbers, so month 3 appears as 3月.
 */
package com.lantelio.tanzl.fragment;

import android.widget.TextView;

import com.lantelio.tanzl.calendar.OnMonthChangeListener;

class CalendarTitleListener implements OnMonthChangeListener {

    private final TextView titleView;

    CalendarTitleListener(TextView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onMonthChanged(int year, int month) {
                titleView.setText(year + "年" + month + "月");
    }
}
