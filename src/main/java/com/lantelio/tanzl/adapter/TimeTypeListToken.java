/*
 * Gson type token for List<TimeType>, letting Gson parse a JSON array into TimeType elements.
 */
package com.lantelio.tanzl.adapter;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.entity.TimeType;

import java.util.List;

class TimeTypeListToken extends TypeToken<List<TimeType>> {
    final SafetyZoneAdapter adapter;

    TimeTypeListToken(SafetyZoneAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
