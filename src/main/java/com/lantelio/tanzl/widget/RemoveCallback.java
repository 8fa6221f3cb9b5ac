/*
 * Handles the result of the remove request for LinkmanManageDialog. An ec of 0 posts message 2 to
 * the address-list handler after 100 ms and to the main refresh handler after 10 ms, each only if
 * its static instance is non-null. A non-zero ec or an exception shows delete_failed. Every
 * outcome dismisses the loading dialog, when present, and then the manage dialog.
 */
package com.lantelio.tanzl.widget;

import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.fragment.MainFragment;
import com.lantelio.tanzl.fragment.SetAddressListFragment;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

class RemoveCallback extends HttpCallback<String> {
    private final LinkmanManageDialog dialog;
    RemoveCallback( LinkmanManageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(ResPonse<String> response) {
        if (response.getEc() == 0) {
            if (SetAddressListFragment.instance != null)
                SetAddressListFragment.instance.handler.sendEmptyMessageDelayed(2, 100);
            if(MainFragment.instance!=null)MainFragment.instance.refreshHandler.sendEmptyMessageDelayed(2, 10);
        }else{
            Toast.makeText(this.dialog.activity, R.string.delete_failed,Toast.LENGTH_SHORT).show();
        }
        if(this.dialog.loadingDialog!=null){this.dialog.loadingDialog.dismiss();}
        this.dialog.dismiss();
        super.onResponse(response);
    }

    @Override
    public void onError(Exception error) {
        super.onError(error);
        Toast.makeText(this.dialog.activity, R.string.delete_failed,Toast.LENGTH_SHORT).show();
        if(this.dialog.loadingDialog!=null){this.dialog.loadingDialog.dismiss();}
        this.dialog.dismiss();
    }
}
