/*
 * Autofocus callback for MaxCardFragment that ignores the success flag and reposts the fragment's
 * scanRunnable on its handler after 1000 ms.
 */
package com.lantelio.tanzl.fragment;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {
    final MaxCardFragment maxCardFragment;

    AutoFocusListener(MaxCardFragment maxcardfragment) {
        maxCardFragment = maxcardfragment;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {

        maxCardFragment.handler.postDelayed(maxCardFragment.scanRunnable, 1000L);
    }
}
