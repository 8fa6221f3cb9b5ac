/*
 * Click listener for the two sex checkboxes. When babyDto's user_type is 1, the tapped box is
 * checked and the other cleared, so exactly one stays checked. For any other user type, the
 * fragment resets the boxes through updateSexCheckBoxes and the administrator toast is shown.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;
import android.widget.Toast;

import com.lantelio.tanzl.R;

class GenderClickListener implements View.OnClickListener {
    final SetChildMessageFragment fragment;

    GenderClickListener(SetChildMessageFragment setChildMessageFragment) {
        this.fragment = setChildMessageFragment;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sex_man:
                if (this.fragment.babyDto.getUser_type() == 1) {
                    this.fragment.manCheckBox.setChecked(true);
                    this.fragment.womanCheckBox.setChecked(false);
                    return;
                }
                // Here the tap does not set the boxes itself; the fragment decides their state.
                this.fragment.updateSexCheckBoxes();
                Toast.makeText(this.fragment.activity, R.string.administrator, Toast.LENGTH_SHORT).show();
                return;
            case R.id.sex_woman:
                if (this.fragment.babyDto.getUser_type() == 1) {
                    this.fragment.manCheckBox.setChecked(false);
                    this.fragment.womanCheckBox.setChecked(true);
                    return;
                }
                this.fragment.updateSexCheckBoxes();
                Toast.makeText(this.fragment.activity, R.string.administrator, Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
