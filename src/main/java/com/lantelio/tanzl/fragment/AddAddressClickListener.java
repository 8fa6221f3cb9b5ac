/*
 * Handles taps inside the add-contact dialog of SetAddAddressListFragment. The cancel and
 * popup-cancel buttons close the fragment's linkmanDialog, and the confirm button asks the
 * fragment to save the contact at the stored position.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;

import com.lantelio.tanzl.R;

// 监听事件
class AddAddressClickListener implements View.OnClickListener {
    /**
     * List position handed to saveLinkman on confirm; it is fixed when the listener is created.
     */
    private final int position;
    final SetAddAddressListFragment fragment;

    AddAddressClickListener(SetAddAddressListFragment fragment, int position) {
    	this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (fragment.linkmanDialog != null) {
                    fragment.linkmanDialog.cancel();
                }
                break;
            case R.id.sure:
                fragment.saveLinkman(position);
                break;
            case R.id.popwindow_cancel:
                if (fragment.linkmanDialog != null) {
                    fragment.linkmanDialog.cancel();
                }
                break;
        }
    }
}
