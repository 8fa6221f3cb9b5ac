/*
 * When the dialog callback reports a rejection, cancels the fragment's pending request and, only
 * if one existed, refreshes the contact list.
 */
package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.widget.ActionCallback;

class AddressListDialogListener implements ActionCallback {
    final SetAddressListFragment fragment;

    AddressListDialogListener(SetAddressListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRejected() {
        if (fragment.requestSender != null) {
            fragment.requestSender.cancel();
            fragment.refreshLinkmanList();
        }
    }
}
