/*
 * Closes the fragment's hint dialog when either its confirm or its popup-cancel button is tapped.
 * Both buttons act the same, and taps on any other view are ignored.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;

import com.lantelio.tanzl.R;

class PopupCancelClickListener implements View.OnClickListener {
    final SetAddressListFragment fragment;

    PopupCancelClickListener(SetAddressListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                if (fragment.hintDialog != null) {
                    fragment.hintDialog.cancel();
                }
                break;
            case R.id.popwindow_cancel:
                if (fragment.hintDialog != null) {
                    fragment.hintDialog.cancel();
                }
                break;
        }
    }
}
