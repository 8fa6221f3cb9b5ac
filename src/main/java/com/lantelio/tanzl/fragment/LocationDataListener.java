/*
 * Turns an AMapLocation into a LatLng and hands it to the fragment's mapClickListener; all zone
 * setup happens there, so this listener adds no logic of its own.
 */
package com.lantelio.tanzl.fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;

/**
 * Single network fix of the phone, requested when a new zone is added: the zone starts there, as
 * if the map had been tapped at that point (centre, marker, circle and reverse-geocoded address).
 */
class LocationDataListener implements AMapLocationListener {

	final SetSafetyDetailsFragment detailsFragment;

	LocationDataListener(SetSafetyDetailsFragment setSafetyDetailsFragment) {
		detailsFragment = setSafetyDetailsFragment;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// mapClickListener must already be set when a fix arrives.
		detailsFragment.mapClickListener.onMapClick(new LatLng(location.getLatitude(),
				location.getLongitude()));
	}
}
