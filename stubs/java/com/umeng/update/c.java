// Stand-in for Umeng's update agent under its obfuscated name com.umeng.update.c, as the app calls
// it. There is no update server, so an update check, a(Context) at start and b(Context) from the
// settings screen, answers the listener set with a(UmengUpdateListener) on the main looper with
// NO_UPDATE, the status the app's listener shows as "already the latest version". The settings
// a(int), b(boolean), c(boolean), d(boolean) and c(Context) change nothing without a server.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class c {

	static final int NO_UPDATE = 1;

	private static UmengUpdateListener listener;

	private c() {
	}

	public static void a(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void a(Context context) {
		check();
	}

	public static void b(Context context) {
		check();
	}

	public static void c(Context context) {
	}

	public static void a(int value) {
	}

	public static void b(boolean flag) {
	}

	public static void c(boolean flag) {
	}

	public static void d(boolean flag) {
	}

	private static void check() {
		final UmengUpdateListener l = listener;
		if (l == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onUpdateReturned(NO_UPDATE, null);
			}
		});
	}
}
