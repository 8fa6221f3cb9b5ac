/*
 * Inflates the caller's layout, which must contain popwindow_cancel, sure, cancel and date_picker.
 * All three text views share one listener, which tells them apart by view. Nothing here closes the
 * dialog on a click, so the listener has to do it.
 */
package com.lantelio.tanzl.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lantelio.tanzl.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date dialog for a birthday or a zone's date range. It opens on the given "yyyy-MM-dd" date, or
 * on today when that text is not a date. A birthday cannot lie in the future; a zone date can.
 * Close, cancel and confirm go to the caller's listener, which reads the date through getDate.
 */
public class BirthdayPickDialog extends Dialog {
    private TextView cancelTv;
    private TextView sureTv;
    private TextView cancelBtnTv;
    DatePicker datePicker;

    private View.OnClickListener clickListener;
    /**
     * The same format is used to parse the start date and to format getDate.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public BirthdayPickDialog(Context context, int layout, View.OnClickListener listener, boolean futureAllowed, String date) {
        super(context, R.style.add_dialog);
        this.clickListener = listener;
        this.initView(layout, futureAllowed, date);
    }

    private void initView(int layout, boolean futureAllowed, String date) {
        View view = LayoutInflater.from(this.getContext()).inflate(layout, null);
        cancelTv = (TextView) view.findViewById(R.id.popwindow_cancel);
        sureTv = (TextView) view.findViewById(R.id.sure);
        cancelBtnTv = (TextView) view.findViewById(R.id.cancel);
        datePicker = (DatePicker) view.findViewById(R.id.date_picker);

        // Defaults to now and keeps that value when parsing fails.
        Calendar calendar = Calendar.getInstance();
        try {
            // The parse is lenient, so a day past the month's end rolls into the next month
            // instead of failing.
            calendar.setTime(dateFormat.parse(date));
        } catch (ParseException e) {
        }
        if (!futureAllowed) {
            // The maximum is the current instant, so every day up to and including today stays
            // pickable.
            datePicker.setMaxDate(System.currentTimeMillis());
        }
        // Calendar.MONTH and DatePicker both count months from 0. No change listener is set.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);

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
     * The picked day as "yyyy-MM-dd".
     */
    public String getDate() {
        Calendar calendar = Calendar.getInstance();
        // set changes only the date fields, keeping the current time of day, which the format then
        // drops. For example, picker month 0 formats as "-01-".
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Same text as getDate.
     */
    public String getSelectedText() {
        return getDate();
    }
}
