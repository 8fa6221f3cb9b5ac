/*
 * Item listener for MainFragment's switchover popup: the tapped position picks a baby from
 * otherBabies, which activateBaby receives with true as its second argument, and the popup is then
 * dismissed if set.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;
import android.widget.AdapterView;

class SwitchoverItemClickListener implements AdapterView.OnItemClickListener {
    final MainFragment fragment;

    SwitchoverItemClickListener(MainFragment instance) {
        this.fragment = instance;
    }

    /**
     * position indexes otherBabies, so the popup list must be in the same order. The popup is
     * closed after the baby-info request starts.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        fragment.activateBaby(fragment.otherBabies.get(position), true);

        if (fragment.switchoverPopup != null) {
            fragment.switchoverPopup.dismiss();
        }
    }
}
