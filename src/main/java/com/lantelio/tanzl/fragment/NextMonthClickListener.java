/*
 * Click handler that passes each click to the calendar's nextMonth call; the popup given to the
 * constructor is neither stored nor used.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;
import android.widget.PopupWindow;

import com.lantelio.tanzl.calendar.KCalendar;

class NextMonthClickListener implements View.OnClickListener {

    private final KCalendar calendarView;

    NextMonthClickListener(PopupWindow popup, KCalendar calendar) {
        this.calendarView = calendar;
    }

    @Override
    public void onClick(View v) {
        calendarView.nextMonth();
    }
}
