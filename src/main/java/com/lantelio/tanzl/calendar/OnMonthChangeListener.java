/*
 * Both methods are defaults, so an implementer overrides only one. Overriding onMonthChanged
 * bypasses onMonthChange, and with no abstract method the interface cannot be the target of a
 * lambda.
 */
package com.lantelio.tanzl.calendar;

/**
 * Told by KCalendar after it pages to another month, with the new year and month (1-12).
 * Implementers override either name: KCalendar calls onMonthChanged, which by default hands on to
 * onMonthChange.
 */
public interface OnMonthChangeListener {
    public default void onMonthChanged(int year, int month) {
        onMonthChange(year, month);
    }

    public default void onMonthChange(int year, int month) {
    }
}
