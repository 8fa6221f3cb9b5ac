// Stand-in for xUtils 2 LogUtils: per-level switches, and e() passing the message on to android.util.Log when allowE is set.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "LogUtils";

	public static boolean allowD = true;
	public static boolean allowE = true;
	public static boolean allowI = true;
	public static boolean allowV = true;
	public static boolean allowW = true;
	public static boolean allowWtf = true;

	public static void e(String content) {
		if (allowE) {
			Log.e(TAG, content);
		}
	}
}
