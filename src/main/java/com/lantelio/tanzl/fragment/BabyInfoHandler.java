/*
 * Handler that, on message 1, looks up the baby row whose active column equals 1, stores it as the
 * fragment's babyDto and has the fragment fill its views from it; it ignores all other message
 * codes.
 */
package com.lantelio.tanzl.fragment;

import android.os.Handler;
import android.os.Message;

import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;

class BabyInfoHandler extends Handler {
    final SetChildMessageFragment fragment;

    BabyInfoHandler(SetChildMessageFragment setChildMessageFragment) {
        this.fragment = setChildMessageFragment;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                // A null result leaves the fragment's current babyDto and views as they were.
                BabyDTO babyDTO = (BabyDTO) new DbDao(this.fragment.activity, BabyDTO.class).findBy("active", Integer.valueOf(1));
                if (babyDTO != null) {
                    this.fragment.babyDto = babyDTO;
                    this.fragment.fillBabyInfo(this.fragment.babyDto);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
