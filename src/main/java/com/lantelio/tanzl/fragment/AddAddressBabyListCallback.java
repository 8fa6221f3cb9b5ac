/*
 * Handles the reply to SetAddAddressListFragment's baby-list request. A non-empty list with error
 * code 0 goes to saveBabyList; any other reply shows the server's res_info text. A transport
 * failure shows the generic server error, and both paths also call the superclass handler.
 */
package com.lantelio.tanzl.fragment;

import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

import java.util.List;

/**获取宝贝列表的回调*/
class AddAddressBabyListCallback extends HttpCallback<List<BabyDTO>> {
    final SetAddAddressListFragment fragment;

    AddAddressBabyListCallback(SetAddAddressListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResPonse<List<BabyDTO>> response) {
        // An error code, a null result and an empty list show the server's message.
        if (response.getEc() == 0 && response.getResult() != null && response.getResult().size() != 0) {
        	//保存数据信息
            fragment.saveBabyList(response.getResult());
        } else {
            Toast.makeText(fragment.activity, response.getRes_info(), Toast.LENGTH_SHORT).show();
        }
        // Runs after the fragment has handled the data; onFailure instead calls the superclass
        // before its toast.
        super.onSuccess(response);
    }

    @Override
    public void onFailure(Exception e) {
        super.onFailure(e);
        Toast.makeText(fragment.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
    }
}
