/*
 * Handles the server reply to a baby request in one of two modes fixed at construction. With
 * switchMode true, success sends message 2 to refreshHandler and an error code shows the
 * switchover_error toast. With switchMode false, success makes the given baby active locally and
 * an error code is silent. In either mode, a failed request only reaches the base class.
 */
package com.lantelio.tanzl.fragment;

import android.widget.Toast;

import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.net.ServerConfig;
import com.lantelio.tanzl.response.ResPonse;
import com.lantelio.tanzl.utils.DownLoadImageView;
import com.lantelio.tanzl.utils.PublicUtils;

class SwitchBabyCallback extends HttpCallback<String> {
    final MainFragment fragment;
    private final boolean switchMode;
    /**
     * This is read only when switchMode is false, and then it must not be null, since success
     * writes to it.
     */
    private final BabyDTO baby;

    SwitchBabyCallback(MainFragment instance, boolean switchMode,
                       BabyDTO baby) {
        super();
        this.fragment = instance;
        this.switchMode = switchMode;
        this.baby = baby;
    }

    @Override
    public void onSuccess(ResPonse<String> object) {
        if (object.getEc() == 0) {
            if (switchMode) {
                fragment.refreshHandler.sendEmptyMessage(2);
            } else {
                // Marks, saves and stores the baby as activeBaby, then copies its serial id and
                // user type into AppPreferences, e.g. user type 1 is saved as power "1".
                baby.setActive(1);
                DbDao dbDao = new DbDao(fragment.activity, BabyDTO.class);
                DataManager.getInstance().saveOrUpdate(dbDao, baby);
                fragment.activeBaby = baby;
                AppPreferences.setSerialId(fragment.activity.getApplicationContext(),
                        baby.getSerial_id());
                AppPreferences.setPower(fragment.activity, baby.getUser_type() + "");
                // The picture URL is imageBaseUrl + baby_pic + ".jpg", and an empty name shows the
                // error_image drawable instead.
                if (!PublicUtils.StringUtils.isEmpty(baby.getBaby_pic())) {
                    DownLoadImageView.showImageView(
                            fragment.activity,
                            fragment.mainChildImage,
                            ServerConfig.imageBaseUrl
                                    + baby.getBaby_pic() + ".jpg");
                } else {
                    fragment.mainChildImage.setImageDrawable(fragment.activity
                            .getResources().getDrawable(
                                    R.drawable.error_image));
                }
            }
        } else {
            if (switchMode) {
                Toast.makeText(fragment.activity, R.string.switchover_error,
                        Toast.LENGTH_SHORT).show();
            }
        }
        super.onSuccess(object);
    }

    @Override
    public void onFailure(Exception e) {
        super.onFailure(e);
    }
}
