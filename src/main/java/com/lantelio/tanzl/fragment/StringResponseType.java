/*
 * Gson type token for a ResPonse of String; the fragment argument is unused.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.response.ResPonse;

class StringResponseType extends TypeToken<ResPonse<String>> {
    StringResponseType(LoginFragment loginFragment) {

    }
}
