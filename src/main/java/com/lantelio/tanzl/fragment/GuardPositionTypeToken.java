/*
 * TypeToken for a single HistorylocationDTO; each instance keeps the AddressResolveHandler it was
 * built for, which is passed in as final.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.HistorylocationDTO;

/**
 * Gson target type for parsing a message's pos1 JSON into HistorylocationDTO.
 */
class GuardPositionTypeToken extends TypeToken<HistorylocationDTO> {
    final AddressResolveHandler handler;

    GuardPositionTypeToken( final AddressResolveHandler resolveHandler ) {
        handler = resolveHandler;
    }
}
