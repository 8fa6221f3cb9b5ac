/*
 * Text watcher for the name field. It filters the text through PublicUtils.StringUtils.hanzi and
 * writes the result back when it differs. When the change inserted characters, it moves the cursor
 * to the first index where the filtered and raw text differ. If they don't differ, the cursor
 * keeps its place, or goes to the end if it was at 0.
 */
package com.lantelio.tanzl.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.lantelio.tanzl.utils.PublicUtils;

class ChineseOnlyWatcher implements TextWatcher {
    final SetChildMessageFragment fragment;

    ChineseOnlyWatcher(SetChildMessageFragment setChildMessageFragment) {
        this.fragment = setChildMessageFragment;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int i4 = 0;
        String obj = this.fragment.nameEdit.getText().toString();
        String hanzi = PublicUtils.StringUtils.hanzi(obj);
        if (!obj.equals(hanzi)) {
            this.fragment.nameEdit.setText(hanzi);
        }
        // A deletion (i3 of 0) leaves the cursor wherever the edit or setText put it.
        if (i3 > 0) {
            i = this.fragment.nameEdit.getSelectionStart();
            if (i != 0) {
                this.fragment.nameEdit.setSelection(i);
                // For example, if the raw and filtered text first differ at index 2, the cursor
                // lands at 2. If no index differs, the selection stays at i.
                while (i4 < hanzi.length()) {
                    if (hanzi.charAt(i4) != obj.charAt(i4)) {
                        this.fragment.nameEdit.setSelection(i4);
                        return;
                    }
                    i4++;
                }
                return;
            }
            while (i4 < hanzi.length()) {
                if (hanzi.charAt(i4) != obj.charAt(i4)) {
                    this.fragment.nameEdit.setSelection(i4);
                    break;
                }
                i4++;
            }
            if (i4 >= hanzi.length()) {
                this.fragment.nameEdit.setSelection(this.fragment.nameEdit.length());
            }
        }
    }
}
