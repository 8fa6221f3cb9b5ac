/*
 * Handles the reply to a password change. A zero code shows change_succeed and closes the change
 * dialog. Code 20004 shows not_register and other codes show modification_failed, leaving the
 * dialog open for another attempt. A transport error shows server_error and also leaves it open.
 */
package com.lantelio.tanzl.fragment;

import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.dto.UserDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;
import com.lantelio.tanzl.widget.ChangePasswordDialog;

class ModifyPasswordCallback extends HttpCallback<UserDTO> {

    final LoginFragment fragment;
    /**
     * Held only so it can be closed on success; when null, nothing is closed.
     */
    private final ChangePasswordDialog dialog;

    ModifyPasswordCallback(LoginFragment loginFragment, ChangePasswordDialog dialog1) {
        fragment = loginFragment;
        dialog=dialog1;
    }

    @Override
    public void onSuccess(ResPonse<UserDTO> response) {
        if (response.getEc() == 0) {
            Toast.makeText(fragment.activity, R.string.change_succeed, Toast.LENGTH_SHORT)
                    .show();
            if (dialog != null) {
                dialog.cancel();
            }
        } else {
            if (response.getEc() == 20004) {

                Toast.makeText(fragment.activity, R.string.not_register, Toast.LENGTH_SHORT)
                        .show();

            } else {
                Toast.makeText(fragment.activity, R.string.modification_failed, Toast.LENGTH_SHORT)
                        .show();
            }
        }
        super.onSuccess(response);
    }


    @Override
    public void onError(Exception err) {
        super.onError(err);
        Toast.makeText(fragment.activity, R.string.server_error, Toast.LENGTH_SHORT)
                .show();
    }
}
