/*
 * Handler that copies the string under the "number" key of a message's data bundle into the edit
 * dialog's phone field, and skips the copy while phoneEt is still unset.
 */
package com.lantelio.tanzl.widget;

import android.os.Handler;
import android.os.Message;

class LinkmanNumberHandler extends Handler {
    private final LinkmanEditDialog dialog;
    LinkmanNumberHandler(LinkmanEditDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if(this.dialog.phoneEt!=null){
            String phone=message.getData().getString("number");
            this.dialog.phoneEt.setText(phone);
        }
    }
}
