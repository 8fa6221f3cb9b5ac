/*
 * Handles the three buttons of the photo-source dialog on the feedback screen. Camera and album
 * each close the dialog first, then start the camera or the local image picker through
 * PicturSelectUtils, passing the fragment. The cancel button only closes the dialog.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.utils.PicturSelectUtils;

class PhotoPickClickListener implements View.OnClickListener {
    final SetAdviceFeedbackFragment fragment;

    PhotoPickClickListener(SetAdviceFeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message1://相机
            	
                if (fragment.photoChooseDialog != null) {
                    fragment.photoChooseDialog.cancel();
                }
                PicturSelectUtils.openCameraImage(fragment, fragment.activity);
                break;
            case R.id.message2://相册
                if (fragment.photoChooseDialog != null) {
                    fragment.photoChooseDialog.cancel();
                }
                //跳转到相册
                PicturSelectUtils.openLocalImage(fragment);
                break;
            case R.id.popwindow_cancel: 
                if (fragment.photoChooseDialog != null) {
                    fragment.photoChooseDialog.cancel();
                }
                break;
        }
    }
}
