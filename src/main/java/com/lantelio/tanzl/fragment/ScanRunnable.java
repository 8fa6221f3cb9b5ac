/*
 * Scan step for MaxCardFragment. While the preview runs it asks the camera to autofocus with
 * autoFocusCB; once previewing stops it does nothing.
 */
package com.lantelio.tanzl.fragment;

class ScanRunnable implements Runnable {
    final MaxCardFragment maxCardFragment;

    ScanRunnable(MaxCardFragment maxcardfragment) {
        maxCardFragment = maxcardfragment;
    }

    @Override
    public void run() {
        if (maxCardFragment.mPreviewing)
            maxCardFragment.camera.autoFocus(maxCardFragment.autoFocusCB);
    }
}
