/*
 * Concrete TypeToken subclass that lets Gson recover the generic type ResPonse<String> when
 * parsing string-result replies.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.response.ResPonse;

/**字符串解析*/
class AddressListStringTypeToken extends TypeToken<ResPonse<String>> {
    final SetAddressListFragment fragment;

    AddressListStringTypeToken(SetAddressListFragment fragment) {
        this.fragment = fragment;
    }
}
