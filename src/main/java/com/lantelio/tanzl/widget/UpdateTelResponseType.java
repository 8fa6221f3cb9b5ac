/*
 * Gson TypeToken capturing ResPonse<String> so the tel-update response can be parsed generically.
 */
package com.lantelio.tanzl.widget;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.response.ResPonse;

class UpdateTelResponseType extends TypeToken<ResPonse<String>> {
    private final LinkmanManageDialog dialog;

    UpdateTelResponseType(LinkmanManageDialog dialog) {
        this.dialog=dialog;
    }
}
