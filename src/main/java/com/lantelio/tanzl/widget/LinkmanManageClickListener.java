/*
 * Routes the manage dialog's two clicks for one contact. The manage view always calls
 * manageLinkman. The remove view depends on the user type: 0 updates the tel, 2 removes the
 * contact, and any other type does nothing.
 */
package com.lantelio.tanzl.widget;

import android.view.View;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.dto.LinkmanDTO;

class LinkmanManageClickListener implements View.OnClickListener {
    private final LinkmanManageDialog dialog;
    private final LinkmanDTO linkman;

    LinkmanManageClickListener(LinkmanManageDialog dialog,LinkmanDTO linkman) {
        this.dialog = dialog;
        this.linkman=linkman;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.linkman_manage_tv:
                this.dialog.manageLinkman(this.linkman);
                break;
            case R.id.linkman_remove_tv:
                if(this.linkman.getUser_type()==0){
                    this.dialog.updateTel(this.linkman);
                }else if(this.linkman.getUser_type()==2){
                    this.dialog.removeLinkman(this.linkman);
                }
                break;
        }
    }
}
