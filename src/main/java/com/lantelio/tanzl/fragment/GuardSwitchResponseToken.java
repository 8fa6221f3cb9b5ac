/*
 * TypeToken describing ResPonse<String>, the same shape that GuardSwitchoverCallback receives; it
 * stores the GuardFragment given at construction.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.response.ResPonse;

/**
 * Gson target type for a ResPonse whose result is a String.
 */
class GuardSwitchResponseToken extends TypeToken<ResPonse<String>> {
    final GuardFragment fragment;

    GuardSwitchResponseToken( final GuardFragment guardFragment ) {
        fragment = guardFragment;
    }
}
