// Stand-in for AMap's BitmapDescriptorFactory: icons from a bitmap or from the app's drawable
// resources. Resources are read through the context of the MapView last made (setContext is the
// stand-in's own hook, called by MapView); before any MapView the bitmap is null.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptorFactory {

	private static Context context;

	private BitmapDescriptorFactory() {
	}

	public static void setContext(Context c) {
		context = c.getApplicationContext();
	}

	public static BitmapDescriptor fromResource(int resId) {
		Bitmap bitmap = null;
		if (context != null)
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		return new BitmapDescriptor(bitmap);
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(bitmap);
	}
}
