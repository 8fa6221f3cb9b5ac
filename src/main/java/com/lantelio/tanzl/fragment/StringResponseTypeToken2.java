package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.response.ResPonse;

/**
 * Gson target type for a ResPonse whose result is a String.
 */
class StringResponseTypeToken2 extends TypeToken<ResPonse<String>> {
    final GuardFragment fragment;

    StringResponseTypeToken2( final GuardFragment guardFragment ) {
        fragment = guardFragment;
    }
}
