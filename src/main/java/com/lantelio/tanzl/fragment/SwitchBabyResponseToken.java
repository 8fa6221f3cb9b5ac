/*
 * Describes ResPonse<String> for MainFragment, which it keeps as a field; it has the same shape as
 * GuardSwitchResponseToken.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.response.ResPonse;

/**
 * Gson type token for a ResPonse carrying a String result.
 */
class SwitchBabyResponseToken extends TypeToken<ResPonse<String>> {
    final MainFragment fragment;

    SwitchBabyResponseToken(MainFragment instance) {
        this.fragment = instance;
    }
}
