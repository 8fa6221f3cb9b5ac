/*
 * A Gson TypeToken subclass that captures the DeviceTimeDTO type for deserialization and holds a
 * SetTimeFragment reference.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.DeviceTimeDTO;

class DeviceTimeToken extends TypeToken<DeviceTimeDTO> {

	final SetTimeFragment timeFragment;

	DeviceTimeToken(SetTimeFragment setTimeFragment) {
		timeFragment = setTimeFragment;
	}
}
