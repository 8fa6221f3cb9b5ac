/*
 * Gson type token for a ResPonse wrapping a list of BabyDTO; the constructor ignores its fragment
 * argument.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.response.ResPonse;

import java.util.List;

class BabyListResponseType extends TypeToken<ResPonse<List<BabyDTO>>> {
    BabyListResponseType(LoginFragment loginFragment) {

    }
}
