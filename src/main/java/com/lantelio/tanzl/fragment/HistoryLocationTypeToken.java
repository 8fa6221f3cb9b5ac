/*
 * Gives Gson the generic type ResPonse<List<HistorylocationDTO>> so a history response parses into
 * a typed list of records.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.HistorylocationDTO;
import com.lantelio.tanzl.response.ResPonse;

import java.util.List;

class HistoryLocationTypeToken extends TypeToken<ResPonse<List<HistorylocationDTO>>> {
    final MainFragment fragment;

    HistoryLocationTypeToken(MainFragment instance) {
        this.fragment = instance;
    }
}
