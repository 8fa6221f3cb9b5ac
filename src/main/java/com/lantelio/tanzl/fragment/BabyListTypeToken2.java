package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.response.ResPonse;

import java.util.List;

/**解析宝贝列表的返回结果*/
class BabyListTypeToken2 extends TypeToken<ResPonse<List<BabyDTO>>> {
    final SetAddAddressListFragment fragment;

    BabyListTypeToken2(SetAddAddressListFragment fragment) {
        this.fragment = fragment;
    }
}
