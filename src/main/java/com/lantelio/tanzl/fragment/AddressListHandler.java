/*
 * Lets callbacks update the contact list by message code. Message 1 calls refreshLinkmanList; 2,
 * 51, 320 and 321 all call loadAddressList(false); any other code is ignored.
 */
package com.lantelio.tanzl.fragment;

import android.os.Handler;
import android.os.Message;

//更新 ListView
class AddressListHandler extends Handler {
    final SetAddressListFragment fragment;

    AddressListHandler(SetAddressListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.getData() != null) {
            switch (msg.what) {
                case 1:
                    fragment.refreshLinkmanList();
                    break;
                case 2:
                case 51:
                case 320:
                case 321:
                    fragment.loadAddressList(false);
                    break;
            }
        }
    }
}
