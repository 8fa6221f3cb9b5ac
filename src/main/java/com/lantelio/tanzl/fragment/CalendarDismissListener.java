/*
 * When the calendar popup closes, unchecks the title checkbox and reloads guard messages for
 * currentDate from 00:00:00 to 23:59:59 of that day, using the fragment's current page index and
 * size.
 */
package com.lantelio.tanzl.fragment;

import android.widget.PopupWindow;

class CalendarDismissListener implements PopupWindow.OnDismissListener {
    final GuardFragment fragment;

    CalendarDismissListener( final GuardFragment guardFragment ) {
        fragment = guardFragment;
    }

    @Override
    public void onDismiss() {
        fragment.titleCheckBox.setChecked( false );
        fragment.loadGuardMessages( fragment.pageIndex, fragment.pageSize, fragment.currentDate + " 00:00:00",  fragment.currentDate + " 23:59:59" );
    }
}
