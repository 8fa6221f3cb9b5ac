/*
 * Callback for the device-state request that drives MainFragment's battery row: the layout, the
 * percentage text and a read-only seek bar. A success reply with ec 0 and a result shows the row
 * only for states 1 and 2, with power as both text and progress. Every other outcome, including a
 * failed request, leaves the row hidden.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;

import com.lantelio.tanzl.dto.ElectricDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

/**
 * 获取设备状态，更新界面
 */
class DeviceStateCallback extends HttpCallback<ElectricDTO> {

    final MainFragment mainFragment;

    DeviceStateCallback(MainFragment mainfragment) {
        mainFragment = mainfragment;
    }


    @Override
    public void onSuccess(ResPonse<ElectricDTO> electricDTO) {
        if (electricDTO.getEc() == 0 && electricDTO.getResult() != null) {
            // Hidden first, so any state other than 1 or 2 leaves the battery row hidden.
            mainFragment.electricityLayout.setVisibility(View.GONE);
            if (electricDTO.getResult().getState() == 1 || electricDTO.getResult().getState() == 2) {
                mainFragment.electricityLayout.setVisibility(View.VISIBLE);
                // Display only; the user cannot drag the bar.
                mainFragment.electricitySeekBar.setEnabled(false);
                // Power is shown as given, so a power of 80 reads "80%".
                mainFragment.electricityText.setText(electricDTO.getResult().getPower() + "%");
                // With max 105, a power of 100 fills about 95% of the bar.
                mainFragment.electricitySeekBar.setMax(105);
                mainFragment.electricitySeekBar.setProgress(electricDTO.getResult().getPower());
            }
        } else {
            // A nonzero ec or a missing result also hides the row.
            mainFragment.electricityLayout.setVisibility(View.GONE);
        }
        super.onSuccess(electricDTO);
    }

    @Override
    public void onFailure(Exception e) {
        super.onFailure(e);
        // A failed request also hides the battery row.
        mainFragment.electricityLayout.setVisibility(View.GONE);
    }
}
