/*
 * Describes ResPonse<String>, the reply type ShutdownCallback handles, and keeps the SetFragment
 * it was built with.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.response.ResPonse;

/**
 * Gives Gson the generic ResPonse<String> type, which erasure would otherwise hide.
 */
class ShutdownResponseToken extends TypeToken<ResPonse<String>> {
    final SetFragment fragment;

    ShutdownResponseToken(SetFragment setFragment) {
        this.fragment = setFragment;
    }
}
