/*
 * Gson TypeToken that keeps the generic type ResPonse<BabyDTO> at runtime, so the bind reply can
 * be parsed into a baby object.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.response.ResPonse;

/**
 * 解析绑定请求返回的宝贝信息
 */
class CodeTypeToken extends TypeToken<ResPonse<BabyDTO>> {
    final RequestBoundFragment requestBoundFragment;

    CodeTypeToken(RequestBoundFragment requestboundfragment) {
        requestBoundFragment = requestboundfragment;
    }

}
