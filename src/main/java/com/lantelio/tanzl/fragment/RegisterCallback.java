/*
 * Handles the registration reply. A zero code chains straight into sendLogin without closing the
 * loading dialog. Any other code closes the dialog and toasts the server's own message.
 */
package com.lantelio.tanzl.fragment;

import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

class RegisterCallback extends HttpCallback<String> {
    final LoginRegisterFragment fragment;

    RegisterCallback(LoginRegisterFragment loginRegisterFragment) {
        fragment = loginRegisterFragment;
    }

    @Override
    public void onSuccess(ResPonse<String> response) {
        if (response.getEc() == 0) {
            fragment.sendLogin();
        } else {
            if (fragment.loadingDialog != null) {
                fragment.loadingDialog.cancel();
            }
            // The text comes from the server's res_info field rather than a local string resource.
            Toast.makeText(fragment.activity, response.getRes_info(),
                    Toast.LENGTH_SHORT).show();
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
