/*
 * Keeps the popup's month title in step with the calendar, rewriting it as year, 年, month, 月 each
 * time the shown month changes.
 */
package com.lantelio.tanzl.fragment;

import android.widget.TextView;

import com.lantelio.tanzl.calendar.OnMonthChangeListener;

class CalendarMonthChangeListener implements OnMonthChangeListener {

    final TitleDatePopup popup;
    private final TextView monthText;

    CalendarMonthChangeListener(TitleDatePopup popup, TextView monthText) {
        this.popup = popup;
        this.monthText = monthText;
    }

    @Override
    public void onMonthChange(int year, int month) {
        monthText.setText(year + "年" + month + "月");
    }
}
