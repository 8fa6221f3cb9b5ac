/*
 * Routes clicks within one safety-zone row, fixed to one list position. Edit opens the details
 * fragment with that position, the check box turns the zone on or off and saves it, and delete
 * hands off to the adapter. The toggle writes both the adapter's list and the static
 * SetSafetyZoneFragment.safetyZones list, so both must hold the same zones at the same indices.
 */
package com.lantelio.tanzl.adapter;

import android.os.Bundle;
import android.view.View;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.SafetyZoneDTO;
import com.lantelio.tanzl.fragment.SetSafetyDetailsFragment;
import com.lantelio.tanzl.fragment.SetSafetyZoneFragment;
import com.lantelio.tanzl.data.DataManager;

class SafetyZoneClickListener implements android.view.View.OnClickListener {
    final SafetyZoneAdapter adapter;
    private final int position;

    SafetyZoneClickListener(SafetyZoneAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.safetyzone_edit_tv:
                Bundle bundle = new Bundle();
                bundle.putInt("position", this.position);
                this.adapter.mActivity.showFragment(SetSafetyDetailsFragment.class, true, bundle);
                break;
            case R.id.safetyzone_cb:
                int time = 0;
                // A start_time of zero means off and any other value means on, so a click on an
                // active zone resets it to zero.
                if (this.adapter.dataList.get(this.position).getStart_time() != 0) {
                    SetSafetyZoneFragment.safetyZones.get(this.position).setStart_time(0);
                    this.adapter.dataList.get(this.position).setStart_time(0);
                } else {
                    // Current time in whole seconds, turned into an int through a string; for
                    // example, 5250 ms becomes 5.
                    time = Integer.valueOf("" + System.currentTimeMillis() / 1000);
                    SetSafetyZoneFragment.safetyZones.get(this.position).setStart_time(time);
                    this.adapter.dataList.get(this.position).setStart_time(time);
                }
                DbDao dao = new DbDao(this.adapter.mActivity, SafetyZoneDTO.class);
                DataManager.getInstance().save(dao, this.adapter.dataList.get(this.position));
                // Saves locally first, then passes the changed item to the adapter's updataData.
                this.adapter.updataData(this.adapter.dataList.get(this.position));
                break;
            case R.id.safetyzone_delete_tv:
                this.adapter.delete(this.position);
                break;
            default:
                break;
        }
    }
}
