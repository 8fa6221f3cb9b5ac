/*
 * Stores the contact list fetched from the server and updates the screen. When the reply has ec 0
 * and a non-empty list, every contact is stamped with the current serial id from preferences, and
 * all of them are written through DataManager in one updateAll call. Whether or not anything was
 * stored, the list is redrawn via handler message 1 and the option and loading dialogs are
 * dismissed.
 */
package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.LinkmanDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.response.ResPonse;

import java.util.List;

/** 对联系人列表导入数据 保存到缓存*/
class LinkmanListCallback extends HttpCallback<List<LinkmanDTO>> {
    final SetAddressListFragment fragment;

    LinkmanListCallback(SetAddressListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResPonse<List<LinkmanDTO>> response) {
        if (response.getEc() == 0 && response.getResult() != null && response.getResult().size() != 0) {
            // Stamping happens before updateAll, so each saved row is tied to the active serial
            // id.
            for (int i = 0; i < response.getResult().size(); i++) {
                //联系人统一设置所属用户id
                response.getResult().get(i).setSerial_id(AppPreferences.getSerialId(fragment.activity.getApplicationContext()));
            }
            DbDao<LinkmanDTO> dao = new DbDao<LinkmanDTO>(fragment.activity, LinkmanDTO.class);
            DataManager.getInstance().updateAll(dao, response.getResult());
        }
        //刷新界面
        fragment.handler.sendEmptyMessageDelayed(1, 20);
        if (fragment.optionDialog != null) {
            //关闭操作对话框
            fragment.optionDialog.dismiss();
        }
        if(fragment.loadingDialog!=null){
        	fragment.loadingDialog.dismiss();
        }
        super.onSuccess(response);
    }

    @Override
    public void onFailure(Exception e) {
        super.onFailure(e);
        // On failure, the list is redrawn from local data and both dialogs are closed.
        fragment.handler.sendEmptyMessage(1);
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
        }
        if (fragment.optionDialog != null) {
            //关闭操作对话框
            fragment.optionDialog.dismiss();
        }
    }
}
