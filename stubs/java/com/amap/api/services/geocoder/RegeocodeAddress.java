// Stand-in for AMap's RegeocodeAddress: the text of an address. The stand-in knows no cities, so
// the city code is empty.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

	private final String formatAddress;

	RegeocodeAddress(String formatAddress) {
		this.formatAddress = formatAddress;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getCityCode() {
		return "";
	}
}
