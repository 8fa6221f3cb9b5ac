package com.lantelio.tanzl.fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.lantelio.tanzl.R;

class MapClickListener implements AMap.OnMapClickListener {

	final SetSafetyDetailsFragment detailsFragment;

	MapClickListener(SetSafetyDetailsFragment setSafetyDetailsFragment) {
		detailsFragment = setSafetyDetailsFragment;
	}

	@Override
	public void onMapClick(LatLng point) {
		// Taps on the map do nothing in read-only mode.
		if (!detailsFragment.isReadOnly) {
			detailsFragment.center = point;
			GeocodeSearch geocoderSearch = new GeocodeSearch(
					detailsFragment.activity);
			geocoderSearch
					.setOnGeocodeSearchListener(detailsFragment.geocodeListener);
			// Reverse geocode with a 20 m radius. geocodeListener writes the result into
			// addressEdit.
			RegeocodeQuery query = new RegeocodeQuery(
					new LatLonPoint(detailsFragment.center.latitude,
							detailsFragment.center.longitude), 20, GeocodeSearch.AMAP);
			geocoderSearch.getFromLocationAsyn(query);
			detailsFragment.addressEdit.setText(null);
			// AddressTextWatcher reads this flag and resets it to false whenever it sees empty
			// text, so it is set after the field is emptied: the looked-up address then skips
			// the filter and the forward geocode once.
			detailsFragment.isLoaded = true;
			// The hint shows while the address is being looked up.
			detailsFragment.addressEdit.setHint(R.string.getting_location);
			detailsFragment.refreshMap();
		}
	}
}
