/*
 * Turns messages posted to the main fragment into fragment calls, database writes and guard
 * notifications, running them on the thread of the Looper it was created on. The selected baby's
 * serial id from AppPreferences decides several branches: whether the saved power changes, whether
 * a guard message is forwarded to GuardFragment or saved, and whether the user state is requested.
 * Other screens learn of changes only through delayed empty messages to their own handlers, and
 * only when their static instance is set.
 */
package com.lantelio.tanzl.fragment;

import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.db.Dao;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.dto.GuardMessageDTO;
import com.lantelio.tanzl.dto.NotifysoundDTO;
import com.lantelio.tanzl.utils.PublicUtils;
import com.lantelio.tanzl.widget.popup.NotificationPopup;

import java.lang.reflect.Type;

/**
 * Dispatches fragment events by msg.what: 1 refreshes the baby view, 2 reloads settings and
 * the baby list, 3 shows the track, 4 resets the main view, 5 shows a hint popup, 32 marks a baby's
 * user type, 41 and 61 handle location, and 72 handles guard messages.
 */
class MainFragmentHandler extends Handler {
    final MainFragment fragment;

    MainFragmentHandler(MainFragment instance) {
        this.fragment = instance;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The Bundle is read once here, and cases 32, 41 and 61 take their serial id or JSON text
        // from it.
        Bundle bundle = msg.getData();

        switch (msg.what) {
            case 1:
                fragment.refreshBabyView();
                break;
            case 2:
                fragment.requestSetting();
                fragment.requestBabyList(null);
                break;
            case 3:
                fragment.showTrackView();
                break;
            case 4:
                // With arg1 5, the reset is skipped while pagerAction is 2 (the history tab), so
                // the track view stays visible.
                if (msg.arg1 == 5) {
                    if (fragment.pagerAction == 2) {
                        break;
                    } else {
                        fragment.resetMainView();
                    }
                } else {
                    fragment.resetMainView();
                }
                break;
            case 5:
                // An arg1 of 10 chooses the deleted-by-administrator text and any other arg1 the
                // is_login_hint text; both popups use type 2 and the reminder title.
                if (msg.arg1 == 10) {
                    fragment.showHintPopup(
                            2,
                            fragment.activity.getResources().getString(R.string.reminder),
                            fragment.activity.getResources().getString(R.string.delete_by_administrator)
                    );
                } else {
                    fragment.showHintPopup(
                            2,
                            fragment.activity.getResources().getString(R.string.reminder),
                            fragment.activity.getResources().getString(R.string.is_login_hint)
                    );
                }
                break;
            case 32:
                if (bundle != null) {
                    // 宝贝权限改变
                    String serial_id = bundle.getString("serial_id");
                    Dao dao = new DbDao(fragment.activity, BabyDTO.class);
                    // The stored baby found by serial_id gets user type 1, whatever it held
                    // before.
                    BabyDTO baby = (BabyDTO) dao.findBy("serial_id", serial_id);
                    baby.setUser_type(1);
                    // The power preference changes only when this baby is the selected one, so it
                    // becomes "1" for that baby and stays as it was otherwise.
                    if (serial_id.equals(AppPreferences.getSerialId(fragment.activity.getApplicationContext()))) {
                        AppPreferences.setPower(fragment.activity, baby.getUser_type() + "");
                    }
                    // The record is saved before the other screens are messaged.
                    DataManager.getInstance().saveOrUpdate(dao, baby);
                    // Given the delays, the settings screen runs first (20 ms), then the guard
                    // screen (50 ms), then the address list (100 ms).
                    if (SetAddressListFragment.instance != null) {
                        SetAddressListFragment.instance.handler.sendEmptyMessageDelayed(321, 100);
                    }
                    if (GuardFragment.instance != null) {
                        GuardFragment.instance.refreshHandler.sendEmptyMessageDelayed(1, 50);
                    }
                    if (SetFragment.instance != null) {
                        SetFragment.instance.messageHandler.sendEmptyMessageDelayed(1, 20);
                    }
                }
                break;
            case 41:
                // The location JSON travels under the key arg, and a message with no Bundle is
                // dropped.
                if (bundle != null) {
                    fragment.handleLocation(bundle.getString("arg"));
                }
                break;
            case 61:
                // Like case 41, but it first cancels the map popup and, outside the history tab,
                // shows the main layout before the location is handled.
                if (fragment.mapPopup != null) {
                    fragment.mapPopup.cancel();
                }
                if (fragment.pagerAction != 2) {
                    fragment.mainLayout.setVisibility(View.VISIBLE);
                }
                fragment.handleLocation(bundle.getString("arg"));
                break;
            case 72:
                try {
                    // The JSON text sits under the key arg in the message data and is parsed into
                    // a GuardMessageDTO.
                    Type type = new GuardMessageTypeToken(MainFragmentHandler.this).getType();
                    GuardMessageDTO guardMessage = new Gson().fromJson(msg.getData().getString("arg"), type);
                    // A copy of the Message is forwarded with what 72 when the guard screen
                    // exists and the message is for the selected baby (the one being handled is
                    // in use and cannot be sent again). Otherwise the message is stored in the
                    // database.
                    if (GuardFragment.instance != null && AppPreferences.getSerialId(fragment.activity.getApplicationContext()).equals(guardMessage.getSerial_id())) {
                        msg.what = 72;
                        GuardFragment.instance.refreshHandler.sendMessage(Message.obtain(msg));
                    } else {
                        DbDao dbDao = new DbDao(fragment.activity, GuardMessageDTO.class);
                        fragment.saveGuardMessage(dbDao, guardMessage);
                    }

                    // The forwarding or saving above happens for every type. Type 1 also requests
                    // the user state when it concerns the selected baby, and types 1, 2 and 5 go
                    // on to the popup and alert steps.
                    switch (guardMessage.getType()) {
                        case 1:
                            if (AppPreferences.getSerialId(fragment.activity.getApplicationContext()).equals(guardMessage.getSerial_id())) {
                                fragment.requestUserState();
                            }
                            break;
                        case 2:
                        case 5:
                            break;
                        default:
                            // other message types get no notification
                            return;
                    }
                    // The popup appears only while GuardFragment.instance is null; with the guard
                    // screen present no popup is shown, even for a message that was saved instead
                    // of forwarded.
                    if (GuardFragment.instance == null) {
                        DbDao<BabyDTO> babyDao = new DbDao<BabyDTO>(fragment.activity, BabyDTO.class);
                        String serialId = guardMessage.getSerial_id();
                        BabyDTO babyDTO = babyDao.findBy("serial_id", serialId);
                        // baby_name and message both hold the message content, and the stored
                        // baby's name is used only in the title.
                        String baby_name = guardMessage.getContent();
                        String message = guardMessage.getContent();
                        String title = "";
                        // The title text comes from the type and gets the baby's name in
                        // parentheses, e.g. type 5 gives the leave_hint text followed by (name).
                        if (guardMessage.getType() == 1) {
                            title = fragment.activity.getResources().getString(R.string.electric_hint);
                        } else if (guardMessage.getType() == 2) {
                            title = fragment.activity.getResources().getString(R.string.sos_hint);
                        } else if (guardMessage.getType() == 5) {
                            title = fragment.activity.getResources().getString(R.string.leave_hint);
                        }

                        title += "(" + babyDTO.getBaby_name() + ")";
                        new NotificationPopup(fragment.activity).show(title, baby_name, message);
                    }
                    // Alerts follow the NotifysoundDTO saved for the phone in AppPreferences and
                    // run for types 1, 2 and 5 whether or not a popup was shown. With both flags
                    // set it rings and vibrates for 1500 ms, with one flag it does only that
                    // action, and with no record or neither flag there is no alert.
                    DbDao<NotifysoundDTO> dao1 = new DbDao<NotifysoundDTO>(fragment.activity, NotifysoundDTO.class);
                    NotifysoundDTO notify = dao1.findBy("phone", AppPreferences.getPhone(fragment.activity));
                    if (notify != null) {
                        if (notify.isSound() && notify.isShake()) {
                            PublicUtils.FileUtils.PlayRingTone(fragment.activity, RingtoneManager.TYPE_RINGTONE);
                            PublicUtils.FileUtils.Vibrate(fragment.activity, 1500);
                        } else if (notify.isShake()) {
                            PublicUtils.FileUtils.Vibrate(fragment.activity, 1500);
                        } else if (notify.isSound()) {
                            PublicUtils.FileUtils.PlayRingTone(fragment.activity, RingtoneManager.TYPE_RINGTONE);
                        }
                    }
                } catch (Exception e) {

                }
                break;
        }
    }
}
