/*
 * Handles the login reply. Success stores the clock offset and hands the user to a
 * ResultSaveThread. Code 20004 shows not_register and any other failure shows login_is_error; both
 * failure paths close the loading dialog.
 */
package com.lantelio.tanzl.fragment;

import android.widget.Toast;

import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.dto.UserDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

class LoginCallback extends HttpCallback<UserDTO> {
    final LoginFragment fragment;

    LoginCallback(LoginFragment loginFragment) {
        fragment = loginFragment;
    }


    @Override
    public void onSuccess(ResPonse<UserDTO> response) {

        if (response.getEc() == 0 && response.getResult() != null) {

            // The offset is device seconds minus the server's time, saved as text: a device clock
            // at 5000 s against a server value of 4990 stores "10". The int cast truncates the
            // device seconds before the subtraction.
            int time = (int) (System.currentTimeMillis() / 1000L)
                    - response.getTime();

            AppPreferences.setMytime(fragment.activity, time + "");
            // Saving runs on a separate thread, and this path does not close the loading dialog
            // here.
            new ResultSaveThread(this, response).start();
        } else {
            if (response.getEc() == 20004) {
                fragment.wrongTv.setText(R.string.not_register);
                if (fragment.loadingDialog != null) {
                    fragment.loadingDialog.cancel();
                }
            } else{
                fragment.wrongTv.setText(R.string.login_is_error);
                if (fragment.loadingDialog != null) {
                    fragment.loadingDialog.cancel();
                }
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
