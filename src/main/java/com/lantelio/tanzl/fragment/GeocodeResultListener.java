/*
 * Receives AMap geocoding results for SetSafetyDetailsFragment. A forward search result moves the
 * fragment's map center to the first matching address and redraws the map. A reverse search result
 * puts the formatted address into the address field, or shows a not-found hint when there is none.
 */
package com.lantelio.tanzl.fragment;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lidroid.xutils.util.LogUtils;
import com.lantelio.tanzl.R;

class GeocodeResultListener implements GeocodeSearch.OnGeocodeSearchListener {

	final SetSafetyDetailsFragment detailsFragment;

	GeocodeResultListener(SetSafetyDetailsFragment setSafetyDetailsFragment) {
		detailsFragment = setSafetyDetailsFragment;
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only rCode 0 with at least one address is used; otherwise the center and map stay as
		// they were.
		if (rCode == 0 && result != null
				&& result.getGeocodeAddressList() != null
				&& result.getGeocodeAddressList().size() > 0) {
			detailsFragment.center = new LatLng(result
					.getGeocodeAddressList().get(0).getLatLonPoint()
					.getLatitude(), result.getGeocodeAddressList().get(0)
					.getLatLonPoint().getLongitude());
			detailsFragment.refreshMap();
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (result == null || result.getRegeocodeAddress() == null) {
			detailsFragment.addressEdit
					.setHint(R.string.getting_not);
		} else {
			// The address is written to the error log before it is shown.
			LogUtils.e(result.getRegeocodeAddress().getFormatAddress());
			detailsFragment.addressEdit.setText(result.getRegeocodeAddress()
					.getFormatAddress());
		}
	}
}
