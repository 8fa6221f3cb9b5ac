package com.lantelio.tanzl.fragment;

import android.view.View;

import com.lantelio.tanzl.calendar.KCalendar;

class NextMonthClickListener implements View.OnClickListener {
    final TitleDatePopup popup;
    private final KCalendar calendar;

    NextMonthClickListener(TitleDatePopup popup, KCalendar calendar) {
        this.popup = popup;
        this.calendar = calendar;
    }

    @Override
    public void onClick(View v) {
        // Pages the shown calendar forward one month; the selected date is unchanged.
        calendar.nextMonth();
    }
}
