/*
 * Item listener for the dropdown list. The tapped position indexes the fragment's otherBabies
 * list, and that entry is passed to activateBaby. Then the switchover popup is dismissed if it
 * exists.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;
import android.widget.AdapterView;

class DropdownItemClickListener implements AdapterView.OnItemClickListener {
    final SetFragment fragment;

    DropdownItemClickListener(SetFragment setFragment) {
        this.fragment = setFragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.fragment.activateBaby(this.fragment.otherBabies.get(i));
        if (this.fragment.switchoverPopup != null) {
            this.fragment.switchoverPopup.dismiss();
        }
    }
}
