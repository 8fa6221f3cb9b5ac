/*
 * Click handler that forwards each click to the calendar's lastMonth call; the popup passed to the
 * constructor is neither stored nor used.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;
import android.widget.PopupWindow;

import com.lantelio.tanzl.calendar.KCalendar;

class LastMonthClickListener implements View.OnClickListener {

    private final KCalendar calendarView;

    LastMonthClickListener(PopupWindow popup, KCalendar calendar) {
        this.calendarView = calendar;
    }

    @Override
    public void onClick(View view) {
        calendarView.lastMonth();
    }
}
