/*
 * Handles the baby photo upload reply by writing the result into SetChildMessageFragment's fields.
 * On success uploadState becomes 2 and babyDto's baby_pic is set to the returned file id. A bad
 * reply or a transport failure sets uploadState to 0 and shows an error toast.
 */
package com.lantelio.tanzl.fragment;

import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.dto.FileDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

/**
 * Handles the photo-upload reply. A null result counts as failure even when the error code is 0.
 */
class BabyPhotoUploadCallback extends HttpCallback<FileDTO> {
    final SetChildMessageFragment fragment;

    BabyPhotoUploadCallback(SetChildMessageFragment setChildMessageFragment) {
        this.fragment = setChildMessageFragment;
    }

    @Override
    public void onSuccess(ResPonse<FileDTO> resPonse) {
        if (resPonse.getEc() != 0 || resPonse.getResult() == null) {
            Toast.makeText(this.fragment.activity, R.string.upload_photo_error, Toast.LENGTH_SHORT).show();
            this.fragment.uploadState = 0;
        } else {
            // Stores the uploaded file id as the baby picture and sets uploadState to 2.
            this.fragment.babyDto.setBaby_pic(resPonse.getResult().getId());
            this.fragment.uploadState = 2;
        }
        // The superclass handler runs after the state is set, on both branches.
        super.onSuccess(resPonse);
    }

    @Override
    public void onFailure(Exception exception) {
        super.onFailure(exception);
        // The same reset to 0 as for an error reply, so the fragment sees a failed upload the same
        // way in both cases.
        this.fragment.uploadState = 0;
        Toast.makeText(this.fragment.activity, R.string.upload_photo_error, Toast.LENGTH_SHORT).show();
    }
}
