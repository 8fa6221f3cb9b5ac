package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.DeviceTimeDTO;

/**
 * Same target type as DeviceTimeTypeTokenA: a bare DeviceTimeDTO.
 */
class DeviceTimeTypeTokenB extends TypeToken<DeviceTimeDTO> {
final SetWatchSetFragment setWatchSetFragment;

	DeviceTimeTypeTokenB(SetWatchSetFragment setWatchSetFragment) {
		this.setWatchSetFragment = setWatchSetFragment;
	}
}
