/*
 * Gson type token for ChatVoice, used by VoiceDownloadThread to parse the JSON in msg1.
 */
package com.lantelio.tanzl.adapter;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.ChatVoice;

class VoiceTypeToken extends TypeToken<ChatVoice> {
    final VoiceDownloadThread owner;

    VoiceTypeToken(VoiceDownloadThread owner) {
        this.owner = owner;
    }
}
