// Stand-in for AMap's Marker: a marker on the stand-in AMap; destroy() takes it off the map.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {

	private final List<Marker> owner;
	private final LatLng position;
	private final String title;

	public Marker(List<Marker> owner, MarkerOptions options) {
		this.owner = owner;
		position = options.position;
		title = options.title;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public void destroy() {
		owner.remove(this);
	}
}
