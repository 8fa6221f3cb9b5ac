/*
 * Launches the system contact picker limited to phone entries. It goes through the fragment's
 * static instance, so the result returns to that fragment with request code 0.
 */
package com.lantelio.tanzl.widget;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import com.lantelio.tanzl.fragment.SetAddAddressListFragment;

/**
 * Phone icon of the add-contact dialog: opens the phone's contact list. The pick comes back to
 * SetAddAddressListFragment.onActivityResult as request code 0, which sends the number to the
 * dialog's handler.
 */
class PhoneIconClickListener implements View.OnClickListener {
    private final LinkmanEditDialog dialog;

    PhoneIconClickListener(LinkmanEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        // Requires SetAddAddressListFragment.instance to be set, or this throws. Starting from the
        // fragment rather than an activity is what routes the pick to the fragment's
        // onActivityResult.
        SetAddAddressListFragment.instance.startActivityForResult(intent, 0);
    }
}
