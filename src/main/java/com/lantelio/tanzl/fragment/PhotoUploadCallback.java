/*
 * Records one uploaded feedback photo. On ec 0 with a result, the local file name goes into
 * iconLabels and the returned file id into pictures; both are added together, so index i of each
 * describes the same photo. The thumbnails are then redrawn for the new count. Otherwise, and on a
 * network failure, the upload-failed toast is shown.
 */
package com.lantelio.tanzl.fragment;

import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.dto.FileDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

import java.io.File;

//上传图片的回调
class PhotoUploadCallback extends HttpCallback<FileDTO> {
    private final File file;
    final SetAdviceFeedbackFragment fragment;

    PhotoUploadCallback(SetAdviceFeedbackFragment fragment, File file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public void onSuccess(ResPonse<FileDTO> response) {
        if (response.getEc() == 0 && response.getResult() != null) {
            fragment.iconLabels.add(file.getName());
            fragment.pictures.add(response.getResult().getId());
            fragment.showIcons(fragment.iconLabels.size());
        } else {
            Toast.makeText(fragment.activity, R.string.upload_photo_error, Toast.LENGTH_SHORT).show();
        }
        super.onSuccess(response);
    }

    @Override
    public void onFailure(Exception e) {
        super.onFailure(e);
        Toast.makeText(fragment.activity, R.string.upload_photo_error, Toast.LENGTH_SHORT).show();
    }
}
