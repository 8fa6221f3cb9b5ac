/*
 * Reports the result of a Umeng update check as a toast on the settings screen. Status 1 shows the
 * new-version message, 3 shows the server-error message, and any other status shows nothing.
 */
package com.lantelio.tanzl.fragment;

import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class AppUpdateListener implements UmengUpdateListener {
    final SetAppSetFragment fragment;

    AppUpdateListener(SetAppSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUpdateReturned(int i, UpdateResponse updateResponse) {
        switch (i) {
            case 1:
                Toast.makeText(fragment.activity, R.string.new_versions, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(fragment.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
