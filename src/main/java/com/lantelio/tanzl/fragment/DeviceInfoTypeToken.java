/*
 * Gson TypeToken describing a ResPonse that wraps a single DeviceDTO; an instance also holds the
 * MainFragment it was created for.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.DeviceDTO;
import com.lantelio.tanzl.response.ResPonse;

/**
 * 解析网络请求数据
 */
class DeviceInfoTypeToken extends TypeToken<ResPonse<DeviceDTO>> {

    final MainFragment mainFragment;

    /**
     * Subclassing keeps ResPonse<DeviceDTO> visible to Gson despite generic erasure.
     */
    DeviceInfoTypeToken(MainFragment mainfragment) {
        mainFragment = mainfragment;
    }


}
