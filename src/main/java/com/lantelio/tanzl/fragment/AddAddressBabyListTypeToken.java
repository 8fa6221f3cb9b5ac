/*
 * Gson TypeToken that captures ResPonse<List<BabyDTO>>. It is needed because the generic list type
 * is erased at runtime and cannot be passed as a plain Class.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.response.ResPonse;

import java.util.List;

/**解析宝贝列表的返回结果*/
class AddAddressBabyListTypeToken extends TypeToken<ResPonse<List<BabyDTO>>> {
    final SetAddAddressListFragment fragment;

    AddAddressBabyListTypeToken(SetAddAddressListFragment fragment) {
        this.fragment = fragment;
    }
}
