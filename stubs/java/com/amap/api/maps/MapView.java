// Stand-in for AMap's MapView: a plain View with no renderer. It holds the AMap whose markers,
// polylines, circles and camera the app sets; the lifecycle calls have nothing to drive.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptorFactory;

public class MapView extends View {

	private final AMap map = new AMap();

	public MapView(Context context) {
		super(context);
		BitmapDescriptorFactory.setContext(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		BitmapDescriptorFactory.setContext(context);
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
