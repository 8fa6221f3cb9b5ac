/*
 * Reply handler for the change-password request. A reply counts as success only when ec is 0 and
 * seq is 24. Any other reply shows a modification-failed toast, and a failed request shows a
 * server-error toast.
 */
package com.lantelio.tanzl.fragment;

import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.dto.UserDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;
import com.lantelio.tanzl.widget.ChangePasswordDialog;

/**
 * Handles the change-password reply. Only on success does the local user row drop any saved password
 * and the dialog close.
 */
class PasswordChangeCallback extends HttpCallback<UserDTO> {
    private final ChangePasswordDialog dialog;
    final SetAppSetFragment fragment;

    PasswordChangeCallback(SetAppSetFragment setAppSetFragment, ChangePasswordDialog changePasswordDialog) {
        this.fragment = setAppSetFragment;
        this.dialog = changePasswordDialog;
    }

    @Override
    public void onSuccess(ResPonse<UserDTO> resPonse) {
        // Even with ec 0, any seq other than 24 fails. For example, ec 0 with seq 23 shows the
        // failure toast.
        if (resPonse.getEc() != 0 || resPonse.getSeq() != 24) {
            Toast.makeText(this.fragment.activity, R.string.modification_failed, Toast.LENGTH_SHORT).show();
        } else if (resPonse.getSeq() == 24) {
            Toast.makeText(this.fragment.activity, R.string.change_succeed, Toast.LENGTH_SHORT).show();
            // The new password is read from the dialog before the dialog is cancelled.
            this.fragment.saveLocalPassword(this.dialog.getNewPassword());
            if (this.dialog != null) {
                this.dialog.cancel();
            }
        }
        super.onSuccess(resPonse);
    }

    @Override
    public void onFailure(Exception exception) {
        super.onFailure(exception);
        Toast.makeText(this.fragment.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
    }
}
