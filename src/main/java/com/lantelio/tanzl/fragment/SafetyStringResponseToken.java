/*
 * Gson type token that captures ResPonse<String>, for a reply whose data is a plain string. It
 * keeps a SetSafetyDetailsFragment reference.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.response.ResPonse;

class SafetyStringResponseToken extends TypeToken<ResPonse<String>> {
    final SetSafetyDetailsFragment fragment;

    SafetyStringResponseToken(SetSafetyDetailsFragment setSafetyDetailsFragment) {
        this.fragment = setSafetyDetailsFragment;
    }
}
