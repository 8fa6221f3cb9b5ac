/*
 * Completes the fragment's lastLocation from a reverse-geocoding result, saves it and, unless the
 * history tab is active, shows it; forward-geocoding results are ignored.
 */
package com.lantelio.tanzl.fragment;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.LocationDTO;

class RegeocodeListener implements
        GeocodeSearch.OnGeocodeSearchListener {
    final MainFragment fragment;

    RegeocodeListener(MainFragment instance) {
        this.fragment = instance;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int code) {

        // Without a result or an address, only the description changes, to the no_place text, and
        // the city code keeps its previous value.
        if (regeocodeResult != null
                && regeocodeResult.getRegeocodeAddress() != null) {
            fragment.lastLocation.setCitycode(regeocodeResult.getRegeocodeAddress().getCityCode());
            // The formatted address gets 附近 appended, e.g. an address A is stored as A附近.
            fragment.lastLocation.setPos_desc(regeocodeResult.getRegeocodeAddress()
                    .getFormatAddress() + "附近");
        } else {
            fragment.lastLocation.setPos_desc(fragment.activity
                    .getResources().getString(R.string.no_place));
        }
        // Saving happens in both branches, so a failed lookup still stores the no_place
        // description.
        DbDao dbDao = new DbDao(fragment.activity, LocationDTO.class);
        DataManager.getInstance().saveOrUpdate(dbDao, fragment.lastLocation);
        // pagerAction 2 (history tab) keeps the last-location display hidden.
        if (fragment.pagerAction != 2) {
            fragment.showLastLocation();
        }
    }
}
