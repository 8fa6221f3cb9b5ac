/*
 * A Gson TypeToken subclass that captures the full generic type ResPonse<List<SafetyZoneDTO>>, so
 * the zone list reply keeps its element type when parsed.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.SafetyZoneDTO;
import com.lantelio.tanzl.response.ResPonse;

import java.util.List;

class SafetyZoneListToken extends
		TypeToken<ResPonse<List<SafetyZoneDTO>>> {
	final SetSafetyZoneFragment zoneFragment;

	SafetyZoneListToken(SetSafetyZoneFragment setSafetyZoneFragment) {
		zoneFragment = setSafetyZoneFragment;
	}
}
