/*
 * Plays a recorded track one step per message with what 1, with the seek bar's progress serving as
 * the index into pathPoints. Each step moves the marker to that point, advances the bar, grows the
 * red played line and schedules the next step after 500 ms; when progress equals the bar's
 * maximum, playback ends instead.
 */
package com.lantelio.tanzl.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.utils.PicturSelectUtils;

class TrackPlaybackHandler extends Handler {
    final MainFragment fragment;

    TrackPlaybackHandler(MainFragment instance) {
        this.fragment = instance;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            int curProgress = fragment.pathSeekBar.getProgress();
            MarkerOptions markerOption = new MarkerOptions();
            // pathPoints must not be empty, since the start marker at index 0 is added on each
            // step.
            markerOption.position(fragment.pathPoints.get(0));
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.start));
            fragment.aMap.addMarker(markerOption);
            // The bar's max must not exceed pathPoints.size(): with max 3, progress 0, 1 and 2
            // each play a point and the step that reads 3 stops.
            if (curProgress != fragment.pathSeekBar.getMax()) {
                LatLng curposition = fragment.pathPoints.get(curProgress);
                if (fragment.marker != null)
                    fragment.marker.destroy();
                MarkerOptions markerOptions = new MarkerOptions();
                fragment.pathSeekBar.setProgress(curProgress + 1);
                fragment.playedPoints.add(fragment.pathPoints.get(curProgress));
                // A line needs two points, so drawing starts on the second step; each step adds a
                // polyline over all the played points.
                if (fragment.playedPoints.size() > 1) {
                    fragment.polyline = fragment.aMap.addPolyline(new PolylineOptions()
                            .addAll(fragment.playedPoints).width(10).setDottedLine(false)
                            .geodesic(true).color(Color.argb(240, 255, 0, 0)));
                }
                Bitmap bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.error_image).getBitmap();
                if (bitmap != null) {
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(PicturSelectUtils.small(bitmap)));
                }
                markerOptions.position(curposition).title("").anchor(0.5f, 0.5f);
                fragment.marker = fragment.aMap.addMarker(markerOptions);
                fragment.playHandler.postDelayed(fragment.playRunnable, 500);
            } else {
                // Nothing is rescheduled here, so playType 1, an empty played list and an
                // unchecked play box leave playback stopped.
                fragment.playType = 1;
                fragment.playedPoints.clear();
                fragment.playPathCheckBox.setChecked(false);

            }
        }
    }
}
