package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token that captures List<Number> for generic deserialisation.
 */
class NumberListToken2 extends TypeToken<List<Number>> {
	final SetSafetyDetailsFragment detailsFragment;

	NumberListToken2(SetSafetyDetailsFragment setSafetyDetailsFragment) {
		detailsFragment = setSafetyDetailsFragment;
	}
}
