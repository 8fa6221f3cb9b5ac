/*
 * Gson TypeToken that keeps the generic type ResPonse<String> at runtime, so the contact reply
 * with a string result can be parsed.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.response.ResPonse;

/**
 * 解析网络返回数据
 */
class LinkmanTypeToken extends TypeToken<ResPonse<String>> {
    final SetAddAddressListFragment setAddAddressListFragment;

    LinkmanTypeToken(SetAddAddressListFragment setaddaddresslistfragment) {
        setAddAddressListFragment = setaddaddresslistfragment;
    }


}
