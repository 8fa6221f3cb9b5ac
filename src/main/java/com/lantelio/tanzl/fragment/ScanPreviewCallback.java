/*
 * Camera preview callback that scans each frame for a barcode with ZBar for MaxCardFragment. For
 * every frame it rebuilds the fragment's grayscale Image, cropped to the scan rectangle while
 * scanning is on, scans it and stores the symbol count in scanCounter, which ScanTimeoutHandler
 * reads. A symbol of the form key=value ends the scan: the camera is released, the fragment is
 * removed from the back stack and SetAddAddressListFragment opens with the value. All state,
 * including the scanner and handler, lives on the fragment.
 */
package com.lantelio.tanzl.fragment;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;

import com.lantelio.tanzl.AppPreferences;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

class ScanPreviewCallback implements Camera.PreviewCallback {
    /**
     * Every scanning field, including scanner, scanImage and uiHandler, is read from and written
     * to this fragment.
     */
    final MaxCardFragment maxCardFragment;

    ScanPreviewCallback(MaxCardFragment maxcardfragment) {
        maxCardFragment = maxcardfragment;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read on every frame, so the Image always matches the current preview
        // dimensions.
        Camera.Size size = camera.getParameters().getPreviewSize();

        if (maxCardFragment.scanning) {

            // Each frame gets a fresh Image; the old one is destroyed first to free its native
            // buffer.
            if (maxCardFragment.scanImage != null) {
                maxCardFragment.scanImage.destroy();
                maxCardFragment.scanImage = null;
            }
            // Y800 is 8-bit grayscale, matching the luminance plane at the start of the preview
            // data.
            maxCardFragment.scanImage = new Image(size.width, size.height, "Y800");

            // The crop applies only while scanning; getCropRect receives height before width.
            Rect rect = maxCardFragment.getCropRect(size.height, size.width);
            maxCardFragment.scanImage.setCrop(rect.top, rect.left, rect.height(), rect.width());

        } else {

            if (maxCardFragment.scanImage != null) {
                maxCardFragment.scanImage.destroy();
                maxCardFragment.scanImage = null;
            }
            // Outside scanning mode the whole frame is scanned, with no crop set.
            maxCardFragment.scanImage = new Image(size.width, size.height, "Y800");


        }
        // Queues message 1 for 8 s on every frame; ScanTimeoutHandler handles it.
        maxCardFragment.uiHandler.sendEmptyMessageDelayed(1, 8000L);

        maxCardFragment.scanImage.setData(data);
        // Zero means no symbol was found in this frame.
        maxCardFragment.scanCounter = maxCardFragment.scanner.scanImage(maxCardFragment.scanImage);


        if (maxCardFragment.scanCounter != 0) {
            SymbolSet syms = maxCardFragment.scanner.getResults();
            for (Symbol sym : syms) {

                String text = sym.getData();
                // Only text with exactly one '=' is accepted; e.g. "a=b" passes "b" on as "data".
                String[] split = text.split("=");
                if (split.length == 2) {
                    // Camera is released and feedback given before leaving the page.
                    maxCardFragment.releaseCamera();
                    maxCardFragment.playBeepAndVibrate();
                    Bundle bundle = new Bundle();
                    bundle.putString("data", split[1]);
                    // flagt carries the fragment's returnToCaller flag to the next page.
                    bundle.putBoolean("flagt", maxCardFragment.returnToCaller);
                    try {
                        // Drops this scanner from the page stack along with the last tracked tag;
                        // any exception here is ignored.
                        if (AppPreferences.fragmentTags != null) {
                            maxCardFragment.getFragmentManager().beginTransaction().remove(maxCardFragment).commit();
                            AppPreferences.fragmentTags.remove(AppPreferences.fragmentTags.size() - 1);
                        }
                    } catch (Exception e) {
                    }
                    maxCardFragment.activity.showFragment(SetAddAddressListFragment.class, true, bundle);


                }
            }
            // Scanning goes on with later frames unless a match released the camera.
            return;
        }

    }
}
