/*
 * Gson TypeToken capturing ResPonse<String> so the remove request's body can be parsed
 * generically.
 */
package com.lantelio.tanzl.widget;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.response.ResPonse;

class RemoveResponseType extends TypeToken<ResPonse<String>>{
        private final LinkmanManageDialog dialog;

        RemoveResponseType(LinkmanManageDialog dialog) {
            this.dialog=dialog;
        }
    }
