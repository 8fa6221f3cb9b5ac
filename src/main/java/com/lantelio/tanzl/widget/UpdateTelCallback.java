/*
 * Handles the result of the tel-update request for LinkmanManageDialog, which the remove view
 * sends for contacts of user type 0. A refresh posts message 2 to the address-list handler after
 * 100 ms and to the main refresh handler after 10 ms, skipping any fragment whose static instance
 * is null. An error gets the same delete_failed toast and the same dismissals as a failed
 * response.
 */
package com.lantelio.tanzl.widget;

import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.fragment.MainFragment;
import com.lantelio.tanzl.fragment.SetAddressListFragment;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

class UpdateTelCallback extends HttpCallback<String>  {
    private final LinkmanManageDialog dialog;
    UpdateTelCallback( LinkmanManageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(ResPonse<String> response) {
        // Success refreshes the lists; failure shows delete_failed. Both close the loading
        // dialog and this dialog.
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
        // Unlike onResponse, this method calls the superclass first and then shows the toast and
        // closes the dialogs.
        super.onError(error);
        Toast.makeText(this.dialog.activity, R.string.delete_failed,Toast.LENGTH_SHORT).show();
        if(this.dialog.loadingDialog!=null){this.dialog.loadingDialog.dismiss();}
        this.dialog.dismiss();
    }
}
