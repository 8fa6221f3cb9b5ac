/*
 * Decides where to go after the baby-info lookup returns. With ec 0 and a result, user type 1
 * continues by loading the baby list. Any other type opens RequestBoundFragment, passing the
 * fragment's data, its flag and the admin phone from the reply. An error code or empty result
 * shows the server's res_info text, and a network failure shows the generic server-error toast.
 */
package com.lantelio.tanzl.fragment;

import android.os.Bundle;
import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

/**查询宝贝信息的回调*/
class BabyInfoCallback extends HttpCallback<BabyDTO> {
    final SetAddAddressListFragment fragment;

    BabyInfoCallback(SetAddAddressListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResPonse<BabyDTO> response) {
        if (response.getEc() == 0 && response.getResult() != null) {
        	
            if (response.getResult().getUser_type() == 1) {
                //用户类型为1时直接加载联系人信息
            	fragment.loadBabyList();
            } else {
            	//进入绑定界面
                Bundle bundle = new Bundle();
                bundle.putString("data", fragment.data);
                bundle.putBoolean("flagt", fragment.hasFlag);
                bundle.putString("phone", response.getResult().getAdmin_tel());
                fragment.activity.showFragment(RequestBoundFragment.class, true, bundle);
            }
        } else {
        	//有错误进提示
            Toast.makeText(fragment.activity, response.getRes_info(), Toast.LENGTH_SHORT).show();
        }
        // The base handler runs last on every success path, after the screen change or toast has
        // been started.
        super.onSuccess(response);
    }

    @Override
    public void onFailure(Exception e) {
        super.onFailure(e);
        Toast.makeText(fragment.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
    }
}
