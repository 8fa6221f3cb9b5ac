package com.lantelio.tanzl.fragment;

import android.view.View;

import com.lantelio.tanzl.calendar.KCalendar;

/**
 * Moves the given calendar forward one month on every click.
 */
class NextMonthClickListener implements View.OnClickListener {

    private final KCalendar calendarView;

    NextMonthClickListener(KCalendar calendar) {
        this.calendarView = calendar;
    }

    @Override
    public void onClick(View v) {
        calendarView.nextMonth();
    }
}
