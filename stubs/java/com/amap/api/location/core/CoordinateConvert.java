// Stand-in for AMap's CoordinateConvert: GPS to map coordinates. The stand-in map, location and
// geocoder all work in the GPS datum, so the point passes through unchanged (in microdegrees).
package com.amap.api.location.core;

public class CoordinateConvert {

	private CoordinateConvert() {
	}

	public static GeoPoint fromGpsToAMap(double latitude, double longitude) {
		return new GeoPoint((int) Math.round(latitude * 1e6), (int) Math.round(longitude * 1e6));
	}
}
