/*
 * Saves the notification settings when the popup's cancel button is tapped. The current sound and
 * vibration options are read from the popup and wrapped, with the user's stored phone, in a
 * NotifysoundDTO. This is written through DataManager and the given dao, and the popup is then
 * closed.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.db.Dao;
import com.lantelio.tanzl.dto.NotifysoundDTO;
import com.lantelio.tanzl.data.DataManager;

class NotifySoundClickListener implements View.OnClickListener {
    final SetAppSetFragment fragment;
    private final Dao<NotifysoundDTO> dao;

    NotifySoundClickListener(SetAppSetFragment fragment, Dao<NotifysoundDTO> dao) {
        this.fragment = fragment;
        this.dao = dao;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popwindow_cancel:
                NotifysoundDTO dto = new NotifysoundDTO(AppPreferences.getPhone(fragment.activity), fragment.notifySettingsPopup.getSoundOption(), fragment.notifySettingsPopup.getVibrationOption());
                DataManager.getInstance().update(dao, dto);
                if (fragment.notifySettingsPopup != null) {
                    fragment.notifySettingsPopup.cancel();
                }
                break;
        }
    }
}
