/*
 * Concrete TypeToken subclass so Gson can parse the contact-list reply as
 * ResPonse<List<LinkmanDTO>> while keeping the list's element type.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.LinkmanDTO;
import com.lantelio.tanzl.response.ResPonse;

import java.util.List;

/**联系人信息解析*/
class LinkmanListTypeToken extends TypeToken<ResPonse<List<LinkmanDTO>>> {
    final SetAddressListFragment fragment;

    LinkmanListTypeToken(SetAddressListFragment fragment) {
        this.fragment = fragment;
    }
}
