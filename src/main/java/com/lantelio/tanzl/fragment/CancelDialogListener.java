package com.lantelio.tanzl.fragment;

import android.content.DialogInterface;
import android.view.View;

/**
 * Cancelling the dialog always shows the main layout again, whatever pagerAction is.
 */
class CancelDialogListener implements DialogInterface.OnCancelListener {
    final MainFragment fragment;

    CancelDialogListener(MainFragment instance) {
        this.fragment = instance;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.mainLayout.setVisibility(View.VISIBLE);
    }
}
