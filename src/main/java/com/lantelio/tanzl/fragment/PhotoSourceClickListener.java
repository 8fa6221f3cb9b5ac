/*
 * Click listener for the picture-source dialog. popwindow_cancel only closes it. message1 closes
 * it and opens the camera through PicturSelectUtils. message2 closes it and opens the local image
 * picker. Both choices run even when the dialog field is null.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.utils.PicturSelectUtils;

class PhotoSourceClickListener implements View.OnClickListener {
    final SetChildMessageFragment fragment;

    PhotoSourceClickListener(SetChildMessageFragment setChildMessageFragment) {
        this.fragment = setChildMessageFragment;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.popwindow_cancel:
                if (this.fragment.pictureDialog != null) {
                    this.fragment.pictureDialog.cancel();
                    return;
                }
                return;
            case R.id.message1:
                if (this.fragment.pictureDialog != null) {
                    this.fragment.pictureDialog.cancel();
                }
                // The camera path is given both the fragment and its activity, while the local
                // picker below is given only the fragment.
                PicturSelectUtils.openCameraImage(this.fragment, this.fragment.activity);
                return;
            case R.id.message2:
                if (this.fragment.pictureDialog != null) {
                    this.fragment.pictureDialog.cancel();
                }
                PicturSelectUtils.openLocalImage(this.fragment);
                return;
            default:
                return;
        }
    }
}
