/*
 * Gson type token that captures ResPonse<String>. It holds a SetFragment reference.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.response.ResPonse;

class SwitchResponseToken extends TypeToken<ResPonse<String>> {
    final SetFragment fragment;

    SwitchResponseToken(SetFragment setFragment) {
        this.fragment = setFragment;
    }
}
