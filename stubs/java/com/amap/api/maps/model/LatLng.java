// Stand-in for AMap's LatLng: a point in degrees. With check set, latitude is clamped to
// [-90, 90] and longitude wrapped into [-180, 180); without it the values are kept as given.
package com.amap.api.maps.model;

public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this(latitude, longitude, true);
	}

	public LatLng(double latitude, double longitude, boolean check) {
		if (check) {
			latitude = Math.max(-90, Math.min(90, latitude));
			if (longitude < -180 || longitude >= 180)
				longitude = ((longitude + 180) % 360 + 360) % 360 - 180;
		}
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
