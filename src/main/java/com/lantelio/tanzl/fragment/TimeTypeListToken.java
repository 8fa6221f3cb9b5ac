/*
 * Gson type token that captures List<TimeType>, so a JSON array parses into TimeType objects
 * rather than untyped maps.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.entity.TimeType;

import java.util.List;

class TimeTypeListToken extends TypeToken<List<TimeType>> {
    final SetSafetyDetailsFragment fragment;

    TimeTypeListToken(SetSafetyDetailsFragment setSafetyDetailsFragment) {
        this.fragment = setSafetyDetailsFragment;
    }
}
