/*
 * Handles the result of the manage request for LinkmanManageDialog. An ec of 0 asks the
 * address-list fragment and the main fragment, where their static instances exist, to refresh
 * through message 2. Any other ec shows operation_failure. Success, failure and error all dismiss
 * the loading dialog, when present, and then the manage dialog.
 */
package com.lantelio.tanzl.widget;

import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.fragment.MainFragment;
import com.lantelio.tanzl.fragment.SetAddressListFragment;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

class ManageResultCallback extends HttpCallback<String>  {
    private final LinkmanManageDialog dialog;
    ManageResultCallback( LinkmanManageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(ResPonse<String> response) {
        if (response.getEc() == 0) {
            // Message 2 reaches the address-list handler after 100 ms and the main refresh handler
            // after 10 ms.
            if (SetAddressListFragment.instance != null)
                SetAddressListFragment.instance.handler.sendEmptyMessageDelayed(2, 100);
            if(MainFragment.instance!=null)
            MainFragment.instance.refreshHandler.sendEmptyMessageDelayed(2, 10);
        }else{
            Toast.makeText(this.dialog.activity,R.string.operation_failure,Toast.LENGTH_SHORT).show();
        }
        if(this.dialog.loadingDialog!=null){this.dialog.loadingDialog.dismiss();}
        this.dialog.dismiss();
        super.onResponse(response);
    }

    @Override
    public void onError(Exception error) {
        // The superclass handles the error first, and then the toast and both dismissals follow.
        super.onError(error);
        Toast.makeText(this.dialog.activity,R.string.operation_failure,Toast.LENGTH_SHORT).show();
        if(this.dialog.loadingDialog!=null){this.dialog.loadingDialog.dismiss();}
        this.dialog.dismiss();
    }
}
