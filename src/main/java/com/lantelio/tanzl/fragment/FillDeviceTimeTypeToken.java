/*
 * Holds the SetWatchSetFragment it is built with; Gson reads the plain DeviceTimeDTO type it
 * describes from the generic superclass that TypeToken captures.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.DeviceTimeDTO;

/**
 * Type for Gson to read a bare DeviceTimeDTO, with no ResPonse wrapper.
 */
class FillDeviceTimeTypeToken extends TypeToken<DeviceTimeDTO> {
final SetWatchSetFragment setWatchSetFragment;

	FillDeviceTimeTypeToken(SetWatchSetFragment setWatchSetFragment) {
		this.setWatchSetFragment = setWatchSetFragment;
	}
}
