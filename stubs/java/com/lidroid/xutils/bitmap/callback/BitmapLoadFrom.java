// Stand-in for xUtils 2 BitmapLoadFrom: where BitmapUtils got a bitmap from; this stand-in has no cache, so always URI.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	URI
}
