/*
 * Gives Gson the full generic type of a response holding a list of GuardMessageDTO, so parsed list
 * elements become GuardMessageDTO objects rather than generic maps.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.GuardMessageDTO;
import com.lantelio.tanzl.response.ResPonse;

import java.util.List;

class GuardMessageListTypeToken extends TypeToken<ResPonse<List<GuardMessageDTO>>> {
    final GuardFragment fragment;

    GuardMessageListTypeToken( final GuardFragment guardFragment ) {
        fragment = guardFragment;
    }
}
