/*
 * Callback for the contact-list request. A nonempty success list is tagged with the serial id
 * stored in AppPreferences and saved in one saveAll call through a DbDao for LinkmanDTO. The base
 * HttpCallback runs afterwards whether or not anything was saved, and failures reach only the
 * base.
 */
package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.LinkmanDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

import java.util.List;

/**
 * 将网络请求获取的联系人列表保存到数据库
 */
class LinkmanListSaveCallback extends HttpCallback<List<LinkmanDTO>> {

    final MainFragment mainFragment;

    LinkmanListSaveCallback(MainFragment mainfragment) {
        mainFragment = mainfragment;
    }


    @Override
    public void onSuccess(ResPonse<List<LinkmanDTO>> address) {
        // A nonzero ec, a null list or an empty list saves nothing.
        if (address.getEc() == 0 && address.getResult() != null && address.getResult().size() != 0) {

            // Each contact is stamped with the stored serial id before saving, so every saved row
            // carries that id.
            for (int i = 0; i < address.getResult().size(); i++) {
                // The serial id is read from preferences again for each element rather than once
                // before the loop.
                address.getResult().get(i).setSerial_id(AppPreferences.getSerialId(mainFragment.activity.getApplicationContext()));

            }
            DbDao addressDbDao = new DbDao<LinkmanDTO>(mainFragment.activity, LinkmanDTO.class);
            DataManager.getInstance().saveAll(addressDbDao, address.getResult());
        }
        super.onSuccess(address);
    }

    @Override
    public void onFailure(Exception e) {

        super.onFailure(e);
    }

}
