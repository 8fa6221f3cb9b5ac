/*
 * Gson TypeToken for a ResPonse whose result is a list of LinkmanDTO contacts, the reply type that
 * LinkmanListSaveCallback consumes; it also holds the MainFragment.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.LinkmanDTO;
import com.lantelio.tanzl.response.ResPonse;

import java.util.List;

/**
 * 解析联系人列表数据
 */
class LinkmanListResponseToken extends TypeToken<ResPonse<List<LinkmanDTO>>> {


    final MainFragment mainFragment;

    /**
     * Subclassing keeps ResPonse<List<LinkmanDTO>> visible to Gson despite generic erasure.
     */
    LinkmanListResponseToken(MainFragment mainfragment) {
        mainFragment = mainfragment;
    }


}
