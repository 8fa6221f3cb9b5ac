package com.lantelio.tanzl.fragment;

import android.view.View;

import com.lantelio.tanzl.calendar.KCalendar;

class LastMonthClickListener implements View.OnClickListener {
    final TitleDatePopup popup;
    private final KCalendar calendar;

    LastMonthClickListener(TitleDatePopup popup, KCalendar calendar) {
        this.popup = popup;
        this.calendar = calendar;
    }

    @Override
    public void onClick(View v) {
        // Pages the shown calendar back one month; the selected date is unchanged.
        calendar.lastMonth();
    }
}
