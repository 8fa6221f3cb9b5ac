package com.lantelio.tanzl.adapter;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclassing keeps List<String> available at runtime for Gson.
 */
class StringListToken extends TypeToken<List<String>> {
    final AdviceAdapter adapter;

    StringListToken(AdviceAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
