/*
 * Concrete TypeToken subclass that lets Gson parse replies carrying one BabyDTO as
 * ResPonse<BabyDTO>; it holds the fragment that owns the request.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.response.ResPonse;

/**
 * 解析宝贝信息的返回结果
 */
class BabyAddAddressTypeToken extends TypeToken<ResPonse<BabyDTO>> {
	 final SetAddAddressListFragment fragment;
	 
	 BabyAddAddressTypeToken(SetAddAddressListFragment fragment) {
	        this.fragment = fragment;
	    }
}
