// Stand-in for AMap's LocationManagerProxy: answers a location request with this device's last
// known fix from Android's LocationManager ("lbs" = the network provider, plus GPS while GPS is
// enabled; the newest fix wins), once, on the main looper. Without a known fix nothing is reported.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {

	private static LocationManagerProxy instance;

	private final LocationManager locationManager;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean gpsEnable = true;

	private LocationManagerProxy(Context context) {
		locationManager = (LocationManager) context.getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null)
			instance = new LocationManagerProxy(context);
		return instance;
	}

	/**
	 * minTime and minDistance are ignored here, whereas in AMap they set how often, and after how
	 * much movement, updates come.
	 */
	public void requestLocationData(final String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Location location = lastKnown("lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider);
				if (gpsEnable) {
					Location gps = lastKnown(LocationManager.GPS_PROVIDER);
					if (gps != null && (location == null || gps.getTime() > location.getTime()))
						location = gps;
				}
				if (location != null)
					listener.onLocationChanged(new AMapLocation(location));
			}
		});
	}

	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	private Location lastKnown(String provider) {
		if (!locationManager.getAllProviders().contains(provider))
			return null;
		return locationManager.getLastKnownLocation(provider);
	}
}
