/*
 * Gson type token for List<Number>; getType() on an instance yields the full generic type for
 * parsing.
 */
package com.lantelio.tanzl.adapter;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class NumberListToken extends TypeToken<List<Number>> {
    final SafetyZoneAdapter adapter;

    NumberListToken(SafetyZoneAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
