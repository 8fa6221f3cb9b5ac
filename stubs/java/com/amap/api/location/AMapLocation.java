// Stand-in for AMap's AMapLocation: a fix of this device, as Android's Location (latitude,
// longitude, time, accuracy and provider come from the Location it was made from).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}
}
