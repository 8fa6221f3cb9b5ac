/*
 * Handles the server reply to binding a baby record during login. On a zero result code it marks
 * the record active, saves it locally, stores its serial id and user type in preferences and
 * switches to MainFragment. Any other code only reaches the base handler.
 */
package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

class BabyBindCallback extends HttpCallback<String> {

    final LoginFragment fragment;
    private final BabyDTO babyDto;

    BabyBindCallback(LoginFragment loginFragment, BabyDTO babyDto) {
        this.fragment = loginFragment;
        this.babyDto = babyDto;
    }


    @Override
    public void onSuccess(ResPonse<String> response) {
        if (response.getEc() == 0) {

            // Active is set before saving, so the stored row already carries the flag.
            babyDto.setActive(1);
            DbDao babyDao = new DbDao<>(fragment.activity,
                    BabyDTO.class);
            DataManager.getInstance().save(babyDao, babyDto);
            AppPreferences.setSerialId(fragment.activity.getApplicationContext(), babyDto.getSerial_id());
            AppPreferences.setPower(fragment.activity, babyDto.getUser_type() + "");
            fragment.activity.showFragment(MainFragment.class, false,
                    null);
        }
        super.onSuccess(response);
    }


    @Override
    public void onError(Exception err) {
        super.onError(err);
    }
}
