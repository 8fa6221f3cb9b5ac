/*
 * Holds the SetSafetyDetailsFragment it is built with; list elements are typed only as Number, so
 * reading an int needs Number.intValue.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token that captures List<Number> for generic deserialisation.
 */
class UpdateDaysToken extends TypeToken<List<Number>> {
	final SetSafetyDetailsFragment detailsFragment;

	UpdateDaysToken(SetSafetyDetailsFragment setSafetyDetailsFragment) {
		detailsFragment = setSafetyDetailsFragment;
	}
}
