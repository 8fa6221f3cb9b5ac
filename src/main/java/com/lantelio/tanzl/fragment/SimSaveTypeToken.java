/*
 * TypeToken for ResPonse<DeviceDTO> built by SimChangeFragment, which it keeps; the type matches
 * DeviceInfoTypeToken and DeviceSaveTypeToken.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.DeviceDTO;
import com.lantelio.tanzl.response.ResPonse;

/**
 * Keeps ResPonse<DeviceDTO> as a generic type for Gson deserialization.
 */
class SimSaveTypeToken extends TypeToken<ResPonse<DeviceDTO>> {
final SimChangeFragment simChangeFragment;

	SimSaveTypeToken(SimChangeFragment simChangeFragment) {
		this.simChangeFragment = simChangeFragment;
	}
}
