/*
 * Gson TypeToken that captures ResPonse<String> as the parse target for a safety-zone reply whose
 * result is a string. It keeps a reference to the adapter that creates it.
 */
package com.lantelio.tanzl.adapter;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.response.ResPonse;

/**
 * Gson type for a server reply that carries a string payload.
 */
class SafetyZoneDeleteToken extends TypeToken<ResPonse<String>> {
    final SafetyZoneAdapter adapter;

    SafetyZoneDeleteToken(SafetyZoneAdapter adapter) {
        this.adapter = adapter;
    }
}
