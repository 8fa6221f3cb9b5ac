/*
 * Location listener that moves MainFragment's map to each fix it receives;
 * CameraUpdateFactory.changeLatLng changes only the camera's target, so the current zoom is kept.
 */
package com.lantelio.tanzl.fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

/**
 * Single network fix of the phone, requested by startLocating when no location of the baby is
 * cached: the map is centred on it. The baby's date, address and precision texts stay empty.
 */
class LbsLocationListener implements AMapLocationListener {
    /**
     * The map is read from this fragment on every fix.
     */
    final MainFragment fragment;

    LbsLocationListener(MainFragment instance) {
        this.fragment = instance;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        fragment.aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(),
                location.getLongitude())));
    }
}
