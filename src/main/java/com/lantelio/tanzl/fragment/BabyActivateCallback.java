/*
 * Handles the server reply to an activation request for one BabyDTO. When the error code is 0, it
 * marks that same object active and writes it to the local database through DataManager, then
 * defers to the base callback.
 */
package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.response.ResPonse;

/**激活宝贝的回调，成功后更新本地数据*/
class BabyActivateCallback extends HttpCallback<String> {
    final SetAddAddressListFragment fragment;
    private final BabyDTO dto;

    BabyActivateCallback(SetAddAddressListFragment fragment, BabyDTO dto) {
        this.fragment = fragment;
        this.dto = dto;
    }

    @Override
    public void onSuccess(ResPonse<String> response) {
        // Only ec 0 counts as success; any other code leaves the local record untouched.
        if (response.getEc() == 0) {
            dto.setActive(1);
            DbDao<BabyDTO> dao = new DbDao<BabyDTO>(fragment.activity, BabyDTO.class);
            DataManager.getInstance().update(dao, dto);
        }
        super.onSuccess(response);
    }

    @Override
    public void onFailure(Exception e) {
        super.onFailure(e);
    }
}
