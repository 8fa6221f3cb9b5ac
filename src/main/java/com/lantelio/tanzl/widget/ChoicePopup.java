/*
 * Inflates the caller's layout, which must contain popwindow_title, popwindow_cancel, message1,
 * message2, choose_ll and progress_pb. It then shows either the choice row or the spinner
 * depending on type. Cancel and both messages share one listener, which tells them apart by view.
 * Nothing here dismisses the dialog.
 */
package com.lantelio.tanzl.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantelio.tanzl.R;

/**
 * Choice dialog. Type 2 offers message1 and message2 (camera and album for a picture) and cancel,
 * all going to the caller's listener. Any other type is a notice: the text with a spinner, closed
 * by the caller when its work ends.
 */
public class ChoicePopup extends Dialog {
    private TextView titleTv;
    private TextView cancelTv;
    TextView message1Tv;
    TextView message2Tv;
    LinearLayout chooseLayout;
    ProgressBar progressBar;

    private View.OnClickListener clickListener;

    public ChoicePopup(Context context, int layout, View.OnClickListener listener, int type, String title) {
        super(context, R.style.add_dialog);
        this.clickListener = listener;
        this.initView(layout, type, title);
    }

    private void initView(int layout, int type, String title) {
        View view = LayoutInflater.from(this.getContext()).inflate(layout, null);
        titleTv = (TextView) view.findViewById(R.id.popwindow_title);
        cancelTv = (TextView) view.findViewById(R.id.popwindow_cancel);
        message1Tv = (TextView) view.findViewById(R.id.message1);
        message2Tv = (TextView) view.findViewById(R.id.message2);
        chooseLayout = (LinearLayout) view.findViewById(R.id.choose_ll);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_pb);
        if (type == 2) {
            // Choice mode hides only the spinner. choose_ll keeps whatever visibility the layout
            // gives it.
            progressBar.setVisibility(View.GONE);
        } else {
            // Notice mode hides the choice row. Its listeners are still attached, but the views
            // cannot be tapped while hidden.
            chooseLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
        // The title is shown in both modes.
        titleTv.setText(title);
        cancelTv.setOnClickListener(this.clickListener);
        message1Tv.setOnClickListener(this.clickListener);
        message2Tv.setOnClickListener(this.clickListener);

        // Goes to super because this class's own setContentView does nothing.
        super.setContentView(view);
    }

    // The content view is set once in initView; later calls are ignored.
    @Override
    public void setContentView(View view) {}
}
