// Stand-in for AMap's AMapLocationListener: told of a fix of this device as an AMapLocation, the
// one call LocationManagerProxy makes.
package com.amap.api.location;

public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
