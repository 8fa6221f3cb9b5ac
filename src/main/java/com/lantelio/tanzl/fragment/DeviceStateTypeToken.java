/*
 * Gson TypeToken for a ResPonse wrapping an ElectricDTO, the reply type that DeviceStateCallback
 * handles; it also holds the MainFragment passed in.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.ElectricDTO;
import com.lantelio.tanzl.response.ResPonse;

/**
 * 获取设备状态
 */
class DeviceStateTypeToken extends TypeToken<ResPonse<ElectricDTO>> {

    final MainFragment mainFragment;

    /**
     * Subclassing keeps ResPonse<ElectricDTO> visible to Gson despite generic erasure.
     */
    DeviceStateTypeToken(MainFragment mainfragment) {
        mainFragment = mainfragment;
    }


}
