/*
 * Gson TypeToken capturing ResPonse<String> so the send-code response can be parsed generically.
 */
package com.lantelio.tanzl.widget;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.response.ResPonse;

class SendCodeResponseType extends TypeToken<ResPonse<String>> {
    private final ChangePasswordDialog dialog;
    SendCodeResponseType(ChangePasswordDialog dialog) {
        this.dialog=dialog;
    }
}
