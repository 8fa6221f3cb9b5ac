/*
 * Gson TypeToken for a bare DeviceTimeDTO; it keeps a reference to the SetWatchSetFragment that
 * creates it.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.DeviceTimeDTO;

/**
 * Same target type as FillDeviceTimeTypeToken: a bare DeviceTimeDTO.
 */
class BuildDeviceTimeTypeToken extends TypeToken<DeviceTimeDTO> {
final SetWatchSetFragment setWatchSetFragment;

	BuildDeviceTimeTypeToken(SetWatchSetFragment setWatchSetFragment) {
		this.setWatchSetFragment = setWatchSetFragment;
	}
}
