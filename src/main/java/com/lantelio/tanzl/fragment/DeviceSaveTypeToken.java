/*
 * Holds a reference to the SetWatchSetFragment that creates it; the type it describes is the same
 * ResPonse<DeviceDTO> as DeviceInfoTypeToken and SimSaveTypeToken.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.DeviceDTO;
import com.lantelio.tanzl.response.ResPonse;

/**
 * Keeps ResPonse<DeviceDTO> as a generic type for Gson.
 */
class DeviceSaveTypeToken extends TypeToken<ResPonse<DeviceDTO>> {
final SetWatchSetFragment setWatchSetFragment;

	DeviceSaveTypeToken(SetWatchSetFragment setWatchSetFragment) {
		this.setWatchSetFragment = setWatchSetFragment;
	}
}
