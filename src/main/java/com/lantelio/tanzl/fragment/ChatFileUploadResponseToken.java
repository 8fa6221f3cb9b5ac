/*
 * Gson type token that captures ResPonse<FileDTO>, for parsing a reply whose data is a FileDTO. It
 * also holds a ChatFragment reference.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.FileDTO;
import com.lantelio.tanzl.response.ResPonse;

class ChatFileUploadResponseToken extends TypeToken<ResPonse<FileDTO>> {
    final ChatFragment fragment;

    ChatFileUploadResponseToken(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }
}
