/*
 * The callback KCalendar calls when a press and release land on the same day cell; rows count from
 * 0 below the weekday header.
 */
package com.lantelio.tanzl.calendar;

/**
 * Told of a tap on a day cell of KCalendar: its row and column in the grid and its date as
 * "yyyy-MM-dd", which may be a day of the previous or next month.
 */
public interface OnCalendarClickListener {
    public void onCalendarClick(int row, int col, String dateFormat);
}
