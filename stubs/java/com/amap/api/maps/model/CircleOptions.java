// Stand-in for AMap's CircleOptions: centre and radius in metres are kept; the colours and stroke
// only matter when drawing, and nothing is drawn.
package com.amap.api.maps.model;

public final class CircleOptions {

	LatLng center;
	double radius;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions radius(double radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions strokeColor(int color) {
		return this;
	}

	public CircleOptions fillColor(int color) {
		return this;
	}

	public CircleOptions strokeWidth(float width) {
		return this;
	}
}
