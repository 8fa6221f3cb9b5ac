/*
 * Rejection hook for the loading dialog of LinkmanManageDialog: it cancels the dialog's HTTP
 * requester if one has been created.
 */
package com.lantelio.tanzl.widget;

class LinkmanManageCallback implements ActionCallback {

    private final LinkmanManageDialog dialog;

    LinkmanManageCallback(LinkmanManageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRejected(){
        if(this.dialog.requestSender!=null){
            this.dialog.requestSender.cancel();
        }
    }
}
