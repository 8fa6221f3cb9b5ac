/*
 * Text watcher for the class field. On every change it runs the text through
 * PublicUtils.StringUtils.hanzi, writes the result back only when it differs, and then puts the
 * cursor at the end.
 */
package com.lantelio.tanzl.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.lantelio.tanzl.utils.PublicUtils;

class ChineseOnlyEndWatcher implements TextWatcher {
    final SetChildMessageFragment fragment;

    ChineseOnlyEndWatcher(SetChildMessageFragment setChildMessageFragment) {
        this.fragment = setChildMessageFragment;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        String obj = this.fragment.classEdit.getText().toString();
        String hanzi = PublicUtils.StringUtils.hanzi(obj);
        // setText fires this watcher again. Writing back only when the text differs stops that
        // repeat once the text is already filtered.
        if (!obj.equals(hanzi)) {
            this.fragment.classEdit.setText(hanzi);
        }
        this.fragment.classEdit.setSelection(this.fragment.classEdit.length());
    }
}
