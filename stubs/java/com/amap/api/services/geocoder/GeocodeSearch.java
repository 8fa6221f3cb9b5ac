// Stand-in for AMap's GeocodeSearch, with no place database: it answers from the query alone, on
// the main looper. The address of a point is the point written as "lat,lng"; an address that is
// such a "lat,lng" pair, or the pair written in Chinese as "北纬<lat>东经<lng>" with the digits
// 零一二三四五六七八九 and 点 for the decimal point (what a user can type in the app's Chinese-only
// address field), resolves to that point (code 0); any other address finds nothing and gets code
// NOT_FOUND with a null result.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

	public static final String AMAP = "autonavi";

	static final int NOT_FOUND = 1;

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
		final OnGeocodeSearchListener l = listener;
		LatLonPoint point = query.getPoint();
		final RegeocodeResult result = new RegeocodeResult(query,
				new RegeocodeAddress(point.getLatitude() + "," + point.getLongitude()));
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (l != null)
					l.onRegeocodeSearched(result, 0);
			}
		});
	}

	public void getFromLocationNameAsyn(GeocodeQuery query) {
		final OnGeocodeSearchListener l = listener;
		LatLonPoint point = parse(query.locationName);
		final GeocodeResult result;
		if (point == null) {
			result = null;
		} else {
			List<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
			list.add(new GeocodeAddress(point));
			result = new GeocodeResult(list);
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (l != null)
					l.onGeocodeSearched(result, result == null ? NOT_FOUND : 0);
			}
		});
	}

	private static LatLonPoint parse(String address) {
		if (address == null)
			return null;
		if (address.startsWith("北纬") && address.contains("东经")) {
			StringBuilder digits = new StringBuilder();
			for (char c : address.substring(2).replace("东经", ",").toCharArray())
				digits.append(c == '点' ? '.' : c == ',' ? ',' : (char) ('0' + "零一二三四五六七八九".indexOf(c)));
			address = digits.toString();
		}
		String[] parts = address.split(",");
		if (parts.length != 2)
			return null;
		double lat, lng;
		try {
			lat = Double.parseDouble(parts[0].trim());
			lng = Double.parseDouble(parts[1].trim());
		} catch (NumberFormatException e) {
			return null;
		}
		if (Math.abs(lat) > 90 || Math.abs(lng) > 180)
			return null;
		return new LatLonPoint(lat, lng);
	}
}
