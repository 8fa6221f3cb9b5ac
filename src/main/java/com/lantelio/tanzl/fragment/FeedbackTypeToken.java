/*
 * Concrete TypeToken subclass so Gson can parse feedback submission replies as
 * ResPonse<FeedbackDTO> for the feedback fragment.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.FeedbackDTO;
import com.lantelio.tanzl.response.ResPonse;

class FeedbackTypeToken extends TypeToken<ResPonse<FeedbackDTO>> {
    final SetAdviceFeedbackFragment fragment;

    FeedbackTypeToken(SetAdviceFeedbackFragment fragment) {
        this.fragment = fragment;
    }
}
