// Stand-in for AMap's RegeocodeQuery: the point to describe. The search radius and the point's
// coordinate type ("gps" or GeocodeSearch.AMAP) change nothing for the stand-in, which describes
// the point itself and uses one datum throughout.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

	private final LatLonPoint point;

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
	}

	public LatLonPoint getPoint() {
		return point;
	}
}
