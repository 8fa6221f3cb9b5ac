/*
 * Handles the login that follows registration. On a zero code with a user present, it stores the
 * clock offset, saves the user through the fragment and closes the loading dialog. Any other
 * outcome writes the error into wrongTv and closes the dialog.
 */
package com.lantelio.tanzl.fragment;

import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.dto.UserDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

class LoginRegisterCallback extends HttpCallback<UserDTO> {
    final LoginRegisterFragment fragment;

    LoginRegisterCallback(LoginRegisterFragment loginRegisterFragment) {
        fragment = loginRegisterFragment;
    }

    @Override
    public void onSuccess(ResPonse<UserDTO> response) {
        if (response.getEc() == 0 && response.getResult() != null) {

            // This is device epoch seconds minus the server's time field. For example, a device
            // value of 8000 and a server value of 7995 give an offset of 5, stored as the string
            // "5".
            int time = (int) (System.currentTimeMillis() / 1000L)
                    - response.getTime();

            AppPreferences.setMytime(fragment.activity, time + "");
            fragment.saveRegisteredUser(response.getResult());
            if (fragment.loadingDialog != null) {
                fragment.loadingDialog.cancel();
            }
        } else {
            // A refused login shows login_is_error.
            fragment.wrongTv.setText(R.string.login_is_error);
            if (fragment.loadingDialog != null) {
                fragment.loadingDialog.cancel();
            }
        }
        super.onSuccess(response);
    }

    @Override
    public void onError(Exception err) {
        super.onError(err);
        // A transport error closes the dialog and says the server was not reached.
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.cancel();
        }
        Toast.makeText(fragment.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
    }
}
