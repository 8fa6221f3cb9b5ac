/*
 * When the popup closes, unchecks the title date box, shows selectedDate in the title and
 * refreshes the history with false.
 */
package com.lantelio.tanzl.fragment;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final MainFragment fragment;

    PopupDismissListener(MainFragment instance) {
        this.fragment = instance;
    }

    @Override
    public void onDismiss() {
        fragment.titleDateCheckBox.setChecked(false);
        fragment.titleDateText.setText(fragment.selectedDate);
        fragment.refreshHistory(false);
    }
}
