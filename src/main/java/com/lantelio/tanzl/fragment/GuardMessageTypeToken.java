/*
 * Supplies the GuardMessageDTO type that MainFragmentHandler passes to Gson when parsing a guard
 * message's JSON text.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.GuardMessageDTO;

class GuardMessageTypeToken extends TypeToken<GuardMessageDTO> {
    final MainFragmentHandler handler;

    GuardMessageTypeToken(MainFragmentHandler instance) {
        this.handler = instance;
    }
}
