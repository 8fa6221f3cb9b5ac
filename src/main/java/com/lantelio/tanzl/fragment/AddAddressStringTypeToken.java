/*
 * Subclassing TypeToken captures the full generic type ResPonse<String>, so Gson can parse replies
 * whose result is a plain string.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.response.ResPonse;

/**解析 String 类型的返回结果*/
class AddAddressStringTypeToken extends TypeToken<ResPonse<String>> {
    final SetAddAddressListFragment fragment;

    AddAddressStringTypeToken(SetAddAddressListFragment fragment) {
        this.fragment = fragment;
    }
}
