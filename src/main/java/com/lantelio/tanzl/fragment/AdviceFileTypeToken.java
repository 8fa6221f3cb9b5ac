/*
 * Concrete TypeToken subclass so Gson can parse file replies on the feedback screen as
 * ResPonse<FileDTO>.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.FileDTO;
import com.lantelio.tanzl.response.ResPonse;

class AdviceFileTypeToken extends TypeToken<ResPonse<FileDTO>> {
    final SetAdviceFeedbackFragment fragment;

    AdviceFileTypeToken(SetAdviceFeedbackFragment fragment) {
        this.fragment = fragment;
    }
}
