// Stand-in for AMap's Circle: a circle on the stand-in AMap; its radius can change afterwards.
package com.amap.api.maps.model;

public final class Circle {

	private final LatLng center;
	private double radius;

	public Circle(CircleOptions options) {
		center = options.center;
		radius = options.radius;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	public LatLng getCenter() {
		return center;
	}

	public double getRadius() {
		return radius;
	}
}
