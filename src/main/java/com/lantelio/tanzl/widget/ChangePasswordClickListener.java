/*
 * Handles the two inner clicks of a ChangePasswordDialog. The forget-password link switches the
 * dialog into forget mode, showing the code row and hiding the old-password row. The get-code link
 * asks the dialog to send a verification code.
 */
package com.lantelio.tanzl.widget;

import android.view.View;

import com.lantelio.tanzl.R;

class ChangePasswordClickListener implements View.OnClickListener {
    private final ChangePasswordDialog dialog;
    ChangePasswordClickListener(ChangePasswordDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.forget_password_tv:
                this.dialog.getCodeLayout.setVisibility(View.VISIBLE);
                this.dialog.oldPasswordLayout.setVisibility(View.GONE);
                this.dialog.titleTv.setText(R.string.forget_password);
                // The flag makes isForgetMode report true, matching the state the constructor sets
                // in forget mode.
                this.dialog.forgetMode=true;
                break;
            case R.id.getcode_tv:
                this.dialog.sendCode();
                break;
        }

    }
}
