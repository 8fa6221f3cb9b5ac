/*
 * Reply handler tied to a ChangePasswordDialog. When ec is 0, it shows the change-succeeded toast,
 * passes the dialog's new password to the fragment's saveLocalPassword and closes the dialog. Any
 * other ec shows modification-failed, and a failed request shows server-error.
 */
package com.lantelio.tanzl.fragment;

import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.dto.UserDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;
import com.lantelio.tanzl.widget.ChangePasswordDialog;

class UserSaveCallback extends HttpCallback<UserDTO> {
    private final ChangePasswordDialog dialog;
    final SetAppSetFragment fragment;

    UserSaveCallback(SetAppSetFragment setAppSetFragment, ChangePasswordDialog changePasswordDialog) {
        this.fragment = setAppSetFragment;
        this.dialog = changePasswordDialog;
    }

    @Override
    public void onSuccess(ResPonse<UserDTO> resPonse) {
        // Unlike PasswordChangeCallback, this checks only ec and never reads seq, so ec 0 with any
        // seq counts as success.
        if (resPonse.getEc() == 0) {
            Toast.makeText(this.fragment.activity, R.string.change_succeed, Toast.LENGTH_SHORT).show();
            // The local user row drops any saved password before the dialog is cancelled.
            this.fragment.saveLocalPassword(this.dialog.getNewPassword());
            if (this.dialog != null) {
                this.dialog.cancel();
            }
        } else {
            Toast.makeText(this.fragment.activity, R.string.modification_failed, Toast.LENGTH_SHORT).show();
        }
        super.onSuccess(resPonse);
    }

    @Override
    public void onFailure(Exception exception) {
        super.onFailure(exception);
        Toast.makeText(this.fragment.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
    }
}
