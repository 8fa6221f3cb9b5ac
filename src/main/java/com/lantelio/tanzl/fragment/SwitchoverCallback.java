/*
 * Reply handler for a switchover request. When ec is 0, it sends message 2 to the static
 * MainFragment instance's refreshHandler. Any other ec, or a failed request, shows the switchover
 * error toast.
 */
package com.lantelio.tanzl.fragment;

import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

class SwitchoverCallback extends HttpCallback<String> {
    final SetFragment fragment;

    SwitchoverCallback(SetFragment setFragment) {
        this.fragment = setFragment;
    }

    @Override
    public void onSuccess(ResPonse<String> resPonse) {
        if (resPonse.getEc() == 0) {
            // This uses the static MainFragment.instance, so that fragment and its refreshHandler
            // must exist when a successful reply arrives.
            MainFragment.instance.refreshHandler.sendEmptyMessage(2);
        } else {
            Toast.makeText(this.fragment.activity, R.string.switchover_error, Toast.LENGTH_SHORT).show();
        }
        super.onSuccess(resPonse);
    }

    @Override
    public void onFailure(Exception exception) {
        super.onFailure(exception);
        Toast.makeText(this.fragment.activity, R.string.switchover_error, Toast.LENGTH_SHORT).show();
    }
}
