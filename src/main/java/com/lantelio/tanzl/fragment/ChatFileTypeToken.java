/*
 * Concrete TypeToken subclass so Gson can parse chat file-upload replies as ResPonse<FileDTO>; it
 * keeps a reference to the ChatFragment.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.FileDTO;
import com.lantelio.tanzl.response.ResPonse;

/**解析文件上传的返回结果*/
class ChatFileTypeToken extends TypeToken<ResPonse<FileDTO>> {
    final ChatFragment fragment;

    ChatFileTypeToken(ChatFragment fragment) {
        this.fragment = fragment;
    }
}
