/*
 * Gson type token that captures List<Number>, so a JSON array parses into a typed list of numbers.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class NumberListToken extends TypeToken<List<Number>> {
    final SetSafetyDetailsFragment fragment;

    NumberListToken(SetSafetyDetailsFragment setSafetyDetailsFragment) {
        this.fragment = setSafetyDetailsFragment;
    }
}
