/*
 * Gson type token for ResPonse<String>, giving the full generic type needed to parse a server
 * reply.
 */
package com.lantelio.tanzl.adapter;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.response.ResPonse;

class SafetyZoneUpdateToken extends TypeToken<ResPonse<String>> {
    final SafetyZoneAdapter adapter;

    SafetyZoneUpdateToken(SafetyZoneAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
