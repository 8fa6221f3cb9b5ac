// Stand-in for AMap's UiSettings: the stand-in map draws no controls, so the setting has no effect.
package com.amap.api.maps;

public class UiSettings {

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}
}
