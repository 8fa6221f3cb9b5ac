/*
 * Callback for SetFragment's shutdown request that reports each outcome to the fragment's
 * errorHandler as a message code. A failed request also shows a server-error toast. The base
 * HttpCallback runs first on failure and last on success.
 */
package com.lantelio.tanzl.fragment;

import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

class ShutdownCallback extends HttpCallback<String> {
    final SetFragment fragment;

    ShutdownCallback(SetFragment setFragment) {
        this.fragment = setFragment;
    }

    @Override
    public void onSuccess(ResPonse<String> resPonse) {
        // A nonzero error code sends message 2, while a transport failure sends 1 and shows a
        // toast. Error code 0 sends nothing.
        if (resPonse.getEc() != 0) {
            this.fragment.errorHandler.sendEmptyMessage(2);
        }
        super.onSuccess(resPonse);
    }

    @Override
    public void onFailure(Exception exception) {
        super.onFailure(exception);
        this.fragment.errorHandler.sendEmptyMessage(1);
        Toast.makeText(this.fragment.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
    }
}
