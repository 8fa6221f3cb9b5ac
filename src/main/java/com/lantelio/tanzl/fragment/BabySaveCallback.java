/*
 * Reply handler for saving the baby's details. When ec is 0, DataManager writes the fragment's
 * babyDto to the local database, the fragment is told the update finished, and its screen is
 * popped. Any other ec, or a failed request, reports the update as not finished and shows the
 * save-failed reminder dialog instead.
 */
package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

class BabySaveCallback extends HttpCallback<String> {
    final SetChildMessageFragment fragment;

    BabySaveCallback(SetChildMessageFragment setChildMessageFragment) {
        this.fragment = setChildMessageFragment;
    }

    @Override
    public void onSuccess(ResPonse<String> resPonse) {
        if (resPonse.getEc() == 0) {
            // The local write happens only when ec is 0, so a rejected save leaves the database
            // row unchanged.
            DataManager.getInstance().saveBaby(new DbDao(this.fragment.activity, BabyDTO.class), this.fragment.babyDto);
            this.fragment.onUpdateFinished(true);
            this.fragment.activity.popStack(this.fragment.backButton);
        } else {
            this.fragment.onUpdateFinished(false);
            this.fragment.showShareDialog(2, this.fragment.activity.getResources().getString(R.string.reminder), this.fragment.activity.getResources().getString(R.string.save_failed));
        }
        super.onSuccess(resPonse);
    }

    @Override
    public void onFailure(Exception exception) {
        super.onFailure(exception);
        this.fragment.onUpdateFinished(false);
        this.fragment.showShareDialog(2, this.fragment.activity.getResources().getString(R.string.reminder), this.fragment.activity.getResources().getString(R.string.save_failed));
    }
}
