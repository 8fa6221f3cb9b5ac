// Stand-in for AMap's GeocodeQuery: the address to find. The city (null: anywhere) does not narrow
// a "lat,lng" address, the only kind the stand-in resolves.
package com.amap.api.services.geocoder;

public class GeocodeQuery {

	final String locationName;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
	}
}
