/*
 * Gives Gson the LocationDTO type for parsing one location from JSON.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.LocationDTO;

class LocationTypeToken extends TypeToken<LocationDTO> {
    final MainFragment fragment;

    LocationTypeToken(MainFragment instance) {
        this.fragment = instance;
    }
}
