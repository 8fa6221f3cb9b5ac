// Stand-in for AMap's AMapLocationListener: an Android LocationListener that is also told of the
// fix as an AMapLocation.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
