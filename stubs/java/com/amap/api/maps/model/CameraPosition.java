// Stand-in for AMap's CameraPosition: where the stand-in AMap's camera points (target is null
// until the app centres the map) and its zoom level.
package com.amap.api.maps.model;

public final class CameraPosition {

	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
