package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.entity.TimeType;

import java.util.List;

/**
 * Gson type token that captures List<TimeType> for generic deserialisation.
 */
class TimeTypeListToken2 extends TypeToken<List<TimeType>> {
	final SetSafetyDetailsFragment detailsFragment;

	TimeTypeListToken2(SetSafetyDetailsFragment setSafetyDetailsFragment) {
		detailsFragment = setSafetyDetailsFragment;
	}
}
