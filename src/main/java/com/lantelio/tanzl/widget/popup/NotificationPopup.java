/*
 * Wraps a CacheInfoDialog of type 2 on the popwindow_hint layout and acts as its click listener,
 * so a tap on its button dismisses the dialog. Each call to show builds a new dialog and replaces
 * the field, so onClick always closes the most recent one.
 */
package com.lantelio.tanzl.widget.popup;

import android.content.Context;
import android.view.View;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.widget.CacheInfoDialog;

/**
 * Shows a guard alarm (low battery, SOS, leaving a zone) as a message dialog: the title and the
 * message with one confirm button, which closes it.
 */
public class NotificationPopup implements View.OnClickListener {
    private Context context;
    /**
     * The dialog from the last show call; onClick needs show to have run first.
     */
    private CacheInfoDialog dialog;

    public NotificationPopup(Context context) {
        this.context = context;
    }

    /**
     * name is not shown: the caller passes the message text for it too.
     */
    public void show(String title, String name, String message) {
        // Type 2 leaves confirm as the only button.
        dialog = new CacheInfoDialog(context, R.layout.popwindow_hint, this, 2, title, message);
        // Outside taps are ignored, leaving the button or the back key as the ways to close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
