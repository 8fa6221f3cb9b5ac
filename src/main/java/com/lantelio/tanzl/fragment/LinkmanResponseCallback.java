/*
 * Handles the reply to SetAddAddressListFragment's contact request and pops the fragment back
 * after every outcome. On ec 0 it asks SetAddressListFragment, if its instance exists, to refresh
 * with message 2. Otherwise it shows the server's res_info, and a network failure shows a generic
 * server error.
 */
package com.lantelio.tanzl.fragment;

import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

class LinkmanResponseCallback extends HttpCallback<String> {
    final SetAddAddressListFragment setAddAddressListFragment;

    LinkmanResponseCallback(SetAddAddressListFragment setaddaddresslistfragment) {
        setAddAddressListFragment = setaddaddresslistfragment;
    }

    /**
     * 按返回的ec值处理
     */
    @Override
    public void onSuccess(ResPonse<String> st) {
        if (st.getEc() == 0) {
            if (SetAddressListFragment.instance != null) {
                SetAddressListFragment.instance.handler.sendEmptyMessage(2);
            }
        } else {
            Toast.makeText(setAddAddressListFragment.activity, st.getRes_info(), Toast.LENGTH_SHORT).show();
        }
        // The pop runs on both branches, after the refresh message is queued, so the screen closes
        // whatever ec was returned.
        setAddAddressListFragment.activity.popStack(setAddAddressListFragment.back);

        super.onSuccess(st);
    }

    /**
     * 错误信息
     */
    @Override
    public void onFailure(Exception e) {
        super.onFailure(e);
        Toast.makeText(setAddAddressListFragment.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
        setAddAddressListFragment.activity.popStack(setAddAddressListFragment.back);
    }
}
