/*
 * Handles the baby list returned after login. A zero code closes the loading dialog, then hands a
 * non-empty list to LoginFragment.handleBabyList, while a null or empty list opens
 * MaxCardFragment. A nonzero code shows the net_error toast.
 */
package com.lantelio.tanzl.fragment;

import android.os.Bundle;
import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

import java.util.List;

class BabyListCallback extends HttpCallback<List<BabyDTO>> {
    final LoginFragment fragment;

    BabyListCallback(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    public void onSuccess(ResPonse<List<BabyDTO>> response) {
        if (response.getEc() == 0) {
            if (fragment.loadingDialog != null) {
                fragment.loadingDialog.cancel();
            }
            if (response.getResult() != null && response.getResult().size() != 0) {
                fragment.handleBabyList(response.getResult());
                // This early return means super.onSuccess does not run when a list was handled.
                return;
            } else {
                // With nothing to list, MaxCardFragment is shown with the boolean "flagt" set to
                // true in its arguments.
                Bundle args = new Bundle();
                args.putBoolean("flagt", true);
                fragment.activity.showFragment(MaxCardFragment.class, true,
                        args);
            }

        } else {
            Toast.makeText(fragment.activity, R.string.net_error,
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
