/*
 * Reports a send-location result with a toast; an error code or a failed request also dismisses
 * the map popup and shows the main layout again.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;
import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

class SendLocationCallback extends HttpCallback<String> {
    final MainFragment fragment;

    SendLocationCallback(MainFragment instance) {
        this.fragment = instance;
    }

    @Override
    public void onSuccess(ResPonse<String> object) {
        if (object.getEc() == 0) {
            Toast.makeText(fragment.activity, R.string.send_location_succeed,
                    Toast.LENGTH_SHORT).show();
        } else {
            // Unlike RunButtonClickListener, this shows the main layout whatever pagerAction is,
            // but only when a map popup exists.
            if (fragment.mapPopup != null) {
                fragment.mapPopup.dismiss();
                fragment.mainLayout.setVisibility(View.VISIBLE);
            }
            Toast.makeText(fragment.activity, R.string.location_fail,
                    Toast.LENGTH_SHORT).show();
        }
        super.onSuccess(object);
    }

    @Override
    public void onFailure(Exception e) {
        // Here super runs before the cleanup, while onSuccess calls it after its toast.
        super.onFailure(e);
        if (fragment.mapPopup != null) {
            fragment.mapPopup.dismiss();
            fragment.mainLayout.setVisibility(View.VISIBLE);
        }
        Toast.makeText(fragment.activity, R.string.location_fail,
                Toast.LENGTH_SHORT).show();
    }
}
