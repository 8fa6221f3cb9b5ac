/*
 * Gives Gson, through getType(), the full generic type ResPonse<List<BabyDTO>>, which a plain
 * Class object cannot express because of erasure.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.response.ResPonse;

import java.util.List;

class BabyListTypeToken extends TypeToken<ResPonse<List<BabyDTO>>> {
    final MainFragment fragment;

    BabyListTypeToken(MainFragment instance) {
        this.fragment = instance;
    }
}
