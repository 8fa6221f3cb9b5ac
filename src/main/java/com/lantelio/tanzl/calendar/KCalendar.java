/*
 * A custom View that draws a month calendar on a Canvas and handles taps on it. showCalendar fills
 * cellDates with 42 consecutive date strings starting from the Sunday on or before the 1st. onDraw
 * lays them out in seven columns under a weekday header, and onTouchEvent maps a touch back to a
 * cell. Backgrounds and marks are keyed by the same "yyyy-MM-dd" string, so they follow a date
 * across months and are not tied to a grid position. lastMonth and nextMonth move to the next or
 * previous month and notify the month listener.
 */
package com.lantelio.tanzl.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lantelio.tanzl.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Month calendar: a row of weekday names over six weeks of seven days, Sunday first. The weeks
 * start with the last days of the previous month and end with the first days of the next one,
 * drawn paler. Days can be given a background drawable and a mark; a tap on a day is passed to
 * the OnCalendarClickListener with its date as "yyyy-MM-dd".
 */
public class KCalendar extends View {
    /**
     * Six weeks are always enough: at most 6 leading days plus 31 days make 37, which is below 42.
     */
    private static final int ROWS = 6;
    private static final int COLS = 7;
    /**
     * Header labels in column order; they must match the Sunday-first columns of the grid.
     */
    private static final int[] WEEK_NAMES = {R.string.week7, R.string.week1, R.string.week2,
            R.string.week3, R.string.week4, R.string.week5, R.string.week6};

    private int calendarYear;
    /**
     * 1-12.
     */
    private int calendarMonth;
    /**
     * The "yyyy-MM-dd" of every cell, by row and column.
     */
    private String[][] cellDates = new String[ROWS][COLS];
    /**
     * "yyyy-MM" of the shown month; cells of other months are drawn paler.
     */
    private String monthPrefix;
    /**
     * Maps a date to the drawable drawn behind that day; filled by setCalendarDayBgColor.
     */
    private Map<String, Integer> dayBgColors = new HashMap<String, Integer>();
    /**
     * Marked days and their mark drawable; 0 draws a dot.
     */
    private Map<String, Integer> marks = new HashMap<String, Integer>();
    /**
     * Uses the default locale. Keys given to the maps must follow this exact pattern, or they
     * never match a cell.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private OnCalendarClickListener calendarClickListener;
    private OnMonthChangeListener monthChangeListener;

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Screen density, used to size the dot and the mark drawables in dp.
     */
    private float density;
    /**
     * The cell where the current press started, or -1 when no press is in progress.
     */
    private int downRow = -1;
    private int downCol = -1;

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        // A 15sp text size, scaled by the user's font setting.
        textPaint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
        markPaint.setColor(getResources().getColor(R.color.button_background));
        Calendar today = Calendar.getInstance();
        // Opens on the current month. No month listener is set yet, so none is told.
        showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
    }

    public int getCalendarYear() {
        return calendarYear;
    }

    public int getCalendarMonth() {
        return calendarMonth;
    }

    /**
     * Shows the given month (1-12).
     */
    public void showCalendar(int year, int month) {
        calendarYear = year;
        calendarMonth = month;
        Calendar day = Calendar.getInstance();
        // clear() resets every field, so no time of day carries over into the dates; set takes the
        // month 0-based.
        day.clear();
        day.set(year, month - 1, 1);
        // The first 7 characters of "yyyy-MM-dd" give the "yyyy-MM" prefix that onDraw compares
        // against.
        monthPrefix = dateFormat.format(day.getTime()).substring(0, 7);
        // Back to the Sunday on or before the 1st.
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        // Example: if the 1st is a Wednesday (DAY_OF_WEEK 4), SUNDAY (1) minus 4 moves back 3
        // days, so row 0 shows three days of the previous month and then days 1 to 4. Each of the
        // 42 cells takes the next day, so row 5, column 6 is 41 days after that Sunday.
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                cellDates[row][col] = dateFormat.format(day.getTime());
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        // Redraws with the new grid. Stored backgrounds and marks are kept.
        invalidate();
    }

    public void lastMonth() {
        // January steps back to December of the previous year.
        if (calendarMonth == 1) {
            showCalendar(calendarYear - 1, 12);
        } else {
            showCalendar(calendarYear, calendarMonth - 1);
        }
        // Only lastMonth and nextMonth tell the listener; a direct call to showCalendar does not.
        onMonthChanged();
    }

    public void nextMonth() {
        // December steps forward to January of the next year.
        if (calendarMonth == 12) {
            showCalendar(calendarYear + 1, 1);
        } else {
            showCalendar(calendarYear, calendarMonth + 1);
        }
        onMonthChanged();
    }

    private void onMonthChanged() {
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChanged(calendarYear, calendarMonth);
        }
    }

    /**
     * Draws the drawable behind the day "yyyy-MM-dd" in whatever month shows it.
     */
    public void setCalendarDayBgColor(String date, int drawableRes) {
        // Replaces any earlier drawable for the same date.
        dayBgColors.put(date, drawableRes);
        invalidate();
    }

    public void removeAllBgColor() {
        dayBgColors.clear();
        invalidate();
    }

    /**
     * Marks the days "yyyy-MM-dd" with the drawable markRes, or with a dot when it is 0.
     */
    public void addMarks(List<String> dates, int markRes) {
        // Adds to the existing marks; a date that is already marked takes the new markRes.
        for (String date : dates) {
            marks.put(date, markRes);
        }
        invalidate();
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.calendarClickListener = listener;
    }

    public void setOnCalendarDateChangedListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    private float getCellWidth() {
        // Example: a view 700 pixels wide gives cells 100 pixels wide.
        return getWidth() / (float) COLS;
    }

    /**
     * The weekday row is one cell high, above the six weeks.
     */
    private float getCellHeight() {
        // Example: a view 700 pixels tall gives 100 pixels per row, with the header in 0-100 and
        // week row 0 in 100-200.
        return getHeight() / (float) (ROWS + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getCellWidth();
        float cellHeight = getCellHeight();
        // ascent is negative, so half of descent plus ascent, subtracted from a y coordinate,
        // centers the glyphs vertically on it.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;

        textPaint.setColor(getResources().getColor(R.color.text_black2));
        for (int col = 0; col < COLS; col++) {
            canvas.drawText(getResources().getString(WEEK_NAMES[col]), (col + 0.5f) * cellWidth, cellHeight / 2 - textOffset, textPaint);
        }

        // Backgrounds fill 85% of the shorter cell side, so they stay square and leave a gap
        // between neighboring cells.
        float size = Math.min(cellWidth, cellHeight) * 0.85f;
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                String date = cellDates[row][col];
                float centerX = (col + 0.5f) * cellWidth;
                // The extra 1 skips the header row, so the center of row 0 is at 1.5 cell heights.
                float centerY = (row + 1.5f) * cellHeight;
                Integer bgRes = dayBgColors.get(date);
                if (bgRes != null) {
                    drawDrawable(canvas, bgRes, centerX, centerY, size);
                }
                // Dates that start with the shown month's "yyyy-MM" get the normal text color;
                // days from the months around it get the paler one.
                textPaint.setColor(getResources().getColor(date.startsWith(monthPrefix) ? R.color.text_black1 : R.color.text_black3));
                // Characters 8-9 are the day. Parsing them to an int drops the leading zero, so
                // "05" is drawn as 5.
                canvas.drawText(String.valueOf(Integer.parseInt(date.substring(8))), centerX, centerY - textOffset, textPaint);
                Integer markRes = marks.get(date);
                if (markRes != null) {
                    // A mark sits below the number, 35% of the background size below the cell
                    // center.
                    float markY = centerY + size * 0.35f;
                    // Auto-unboxing. 0 draws a filled dot with a 2 dp radius; any other value is a
                    // drawable resource drawn 8 dp square.
                    if (markRes == 0) {
                        canvas.drawCircle(centerX, markY, 2 * density, markPaint);
                    } else {
                        drawDrawable(canvas, markRes, centerX, markY, 8 * density);
                    }
                }
            }
        }
    }

    private void drawDrawable(Canvas canvas, int drawableRes, float centerX, float centerY, float size) {
        // The drawable is looked up again on every draw.
        Drawable drawable = getResources().getDrawable(drawableRes);
        // The bounds are a size-by-size square centered on the point, truncated to whole pixels.
        drawable.setBounds((int) (centerX - size / 2), (int) (centerY - size / 2), (int) (centerX + size / 2), (int) (centerY + size / 2));
        drawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Subtracting 1 makes the header row -1, so a touch there never matches a cell. The cell
        // is worked out before the action is checked.
        int row = (int) (event.getY() / getCellHeight()) - 1;
        int col = (int) (event.getX() / getCellWidth());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRow = row;
                downCol = col;
                // The view must consume the DOWN event to receive the matching UP.
                return true;
            // Example: a press on row 2, column 3, dragged to column 4 and released, gives
            // different columns, so there is no click. The bounds check also rejects a release
            // outside the view.
            case MotionEvent.ACTION_UP:
                // A tap is a press and release on the same day cell.
                if (row == downRow && col == downCol && row >= 0 && row < ROWS && col >= 0 && col < COLS
                        && calendarClickListener != null) {
                    calendarClickListener.onCalendarClick(row, col, cellDates[row][col]);
                }
                // Reset so that a later UP without its own DOWN cannot match a stale cell.
                downRow = -1;
                downCol = -1;
                return true;
        }
        // Move and cancel events are also consumed with no effect; the next DOWN overwrites any
        // stale press cell.
        return true;
    }
}
