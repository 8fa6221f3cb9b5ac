/*
 * Filters the relation field of LinkmanEditDialog on every change through StringUtils.stringFilter
 * and keeps the cursor at the end.
 */
package com.lantelio.tanzl.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.lantelio.tanzl.utils.PublicUtils.StringUtils;

class StringFilterWatcher implements TextWatcher {
    private final LinkmanEditDialog dialog;
    private int lastLength;

    StringFilterWatcher(LinkmanEditDialog dialog) {
        this.dialog = dialog;
        this.lastLength = 0;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
                    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.lastLength = before + count;
        String str = this.dialog.relationEt.getText().toString();
        String filtstr = StringUtils.stringFilter(str.toString());
        // setText re-enters onTextChanged, so the text is written back only when the filter
        // changed it; the nested pass then finds nothing to change and stops.
        if (!str.equals(filtstr)) {
            this.dialog.relationEt.setText(filtstr);
        }
        // Runs on every change, so the cursor moves to the end even after an edit in the middle of
        // the text.
        this.dialog.relationEt.setSelection(this.dialog.relationEt.length());
        this.lastLength = this.dialog.relationEt.length();
    }
}
