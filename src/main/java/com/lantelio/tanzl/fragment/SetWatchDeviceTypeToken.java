/*
 * A Gson TypeToken that keeps the full generic type ResPonse<DeviceDTO> for parsing a device reply
 * despite type erasure; the stored fragment is not used by the token.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.DeviceDTO;
import com.lantelio.tanzl.response.ResPonse;

class SetWatchDeviceTypeToken extends TypeToken<ResPonse<DeviceDTO>> {
final SetWatchSetFragment setWatchSetFragment;

	SetWatchDeviceTypeToken(SetWatchSetFragment setWatchSetFragment) {
		this.setWatchSetFragment = setWatchSetFragment;
	}
}
