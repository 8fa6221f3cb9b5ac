/*
 * Stores the device-info reply: a success reply with ec 0 and a result is saved to the local
 * database through DataManager, using a DbDao built from the fragment's activity. Failures go
 * straight to the base HttpCallback.
 */
package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.DeviceDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

/**
 * 获取设备信息并保存到数据库
 */
class DeviceInfoCallback extends HttpCallback<DeviceDTO> {


    final MainFragment mainFragment;

    DeviceInfoCallback(MainFragment mainfragment) {
        mainFragment = mainfragment;
    }


    @Override
    public void onSuccess(ResPonse<DeviceDTO> deviceDTO) {
        // Only a zero ec with a non-null result is stored; otherwise nothing is written.
        if (deviceDTO.getEc() == 0 && deviceDTO.getResult() != null) {
            // A new DbDao typed to DeviceDTO is built for each reply.
            DbDao deviceDbDao = new DbDao<DeviceDTO>(mainFragment.activity, DeviceDTO.class);
            DataManager.getInstance().save(deviceDbDao, deviceDTO.getResult());
        }

        // The base callback runs in every case, after any save.
        super.onSuccess(deviceDTO);
    }

    @Override
    public void onFailure(Exception e) {
        super.onFailure(e);
    }
}
