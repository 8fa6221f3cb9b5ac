/*
 * Gson type token that captures ResPonse<String>, so the reply can be parsed with its generic type
 * kept.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.response.ResPonse;

class BabySaveResponseToken extends TypeToken<ResPonse<String>> {
    final SetChildMessageFragment fragment;

    BabySaveResponseToken(SetChildMessageFragment setChildMessageFragment) {
        this.fragment = setChildMessageFragment;
    }
}
