/*
 * Gson type token that captures ResPonse<SafetyZoneDTO>, so a reply carrying a safety zone
 * deserializes with its generic type kept. It holds the SetSafetyDetailsFragment.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.SafetyZoneDTO;
import com.lantelio.tanzl.response.ResPonse;

class SafetyZoneResponseToken extends TypeToken<ResPonse<SafetyZoneDTO>> {
    final SetSafetyDetailsFragment fragment;

    SafetyZoneResponseToken(SetSafetyDetailsFragment setSafetyDetailsFragment) {
        this.fragment = setSafetyDetailsFragment;
    }
}
