/*
 * Inflates a caller layout holding popwindow_cancel, sure, cancel and a TimePicker with id
 * time_picker, and starts the picker in 24-hour mode at a parsed time. All three buttons go to one
 * listener, which tells them apart by view. getSelectedText formats the picker's hour and minute
 * through the same pattern used for parsing, so a parsed value comes back unchanged, e.g. "08:30"
 * in gives "08:30" out.
 */
package com.lantelio.tanzl.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lantelio.tanzl.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 24-hour time dialog. It opens on the given "HH:mm" time, or on the current time when that text
 * is not a time (e.g. "--:--"). Close, cancel and confirm go to the caller's listener, which reads
 * the time through getSelectedText.
 */
public class TimePickerDialog extends Dialog {
    private TextView cancelTv;
    private TextView sureTv;
    private TextView cancelBtnTv;
    TimePicker timePicker;

    private View.OnClickListener clickListener;
    /**
     * One formatter per dialog, used both to parse the opening time and to format the result, so
     * both stay in the same zero-padded 00–23 form, such as "19:05".
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public TimePickerDialog(Context context, int layout, View.OnClickListener listener, String time) {
        super(context, R.style.add_dialog);
        this.clickListener = listener;
        this.initView(layout, time);
    }

    private void initView(int layout, String time) {
        View view = LayoutInflater.from(this.getContext()).inflate(layout, null);
        cancelTv = (TextView) view.findViewById(R.id.popwindow_cancel);
        sureTv = (TextView) view.findViewById(R.id.sure);
        cancelBtnTv = (TextView) view.findViewById(R.id.cancel);
        timePicker = (TimePicker) view.findViewById(R.id.time_picker);

        // Starts at the current time, so a failed parse leaves the current hour and minute in
        // place.
        Calendar calendar = Calendar.getInstance();
        try {
            // time must not be null, because only ParseException is caught. Parsing is lenient, so
            // "25:10" is not rejected but rolls over to 01:10. Only the hour and minute of the
            // parsed value are read below.
            calendar.setTime(timeFormat.parse(time));
        } catch (ParseException e) {
        }
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        cancelTv.setOnClickListener(this.clickListener);
        sureTv.setOnClickListener(this.clickListener);
        cancelBtnTv.setOnClickListener(this.clickListener);

        // Goes to super because this class's own setContentView does nothing.
        super.setContentView(view);
    }

    // The content view is set once in initView; later calls are ignored.
    @Override
    public void setContentView(View view) {}

    /**
     * The picked time as "HH:mm".
     */
    public String getSelectedText() {
        Calendar calendar = Calendar.getInstance();
        // Only the hour and minute are set; the day and seconds left from now do not matter
        // because the format shows neither. For example, a picker at 9 and 5 gives "09:05".
        calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
        calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        return timeFormat.format(calendar.getTime());
    }
}
