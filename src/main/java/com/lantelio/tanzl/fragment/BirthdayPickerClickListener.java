/*
 * Click listener for the birthday picker dialog. Either cancel button closes the dialog. Sure
 * copies the dialog's date into both the birthday text view and the fragment's babyDto, then
 * closes it. Clicks from other views do nothing.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;

import com.lantelio.tanzl.R;

class BirthdayPickerClickListener implements View.OnClickListener {
    final SetChildMessageFragment fragment;

    BirthdayPickerClickListener(SetChildMessageFragment setChildMessageFragment) {
        this.fragment = setChildMessageFragment;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.popwindow_cancel:
                if (this.fragment.birthdayDialog != null) {
                    this.fragment.birthdayDialog.cancel();
                    return;
                }
                return;
            case R.id.cancel:
                if (this.fragment.birthdayDialog != null) {
                    this.fragment.birthdayDialog.cancel();
                    return;
                }
                return;
            case R.id.sure:
                this.fragment.birthdayText.setText(this.fragment.birthdayDialog.getDate());
                // This puts the chosen date into the same babyDto object that BabySaveCallback
                // later writes to the database. Closing the dialog any other way leaves babyDto
                // unchanged.
                this.fragment.babyDto.setBaby_brithday(this.fragment.birthdayDialog.getDate());
                if (this.fragment.birthdayDialog != null) {
                    this.fragment.birthdayDialog.cancel();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
