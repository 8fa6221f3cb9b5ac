/*
 * Holds the SetSafetyDetailsFragment it is built with; the List<TimeType> it describes lets Gson
 * build typed TimeType elements rather than generic maps.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.entity.TimeType;

import java.util.List;

/**
 * Gson type token that captures List<TimeType> for generic deserialisation.
 */
class UploadZoneTimeListToken extends TypeToken<List<TimeType>> {
	final SetSafetyDetailsFragment detailsFragment;

	UploadZoneTimeListToken(SetSafetyDetailsFragment setSafetyDetailsFragment) {
		detailsFragment = setSafetyDetailsFragment;
	}
}
