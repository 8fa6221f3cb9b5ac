/*
 * Gson type token for a ResPonse holding a String; the fragment argument is unused.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.response.ResPonse;

class CodeResponseType extends TypeToken<ResPonse<String>> {
    CodeResponseType(LoginRegisterFragment loginRegisterFragment) {

    }
}
