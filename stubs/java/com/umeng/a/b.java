// Stand-in for Umeng analytics under its obfuscated name com.umeng.a.b, as the app calls it:
// activity resume b(Context) and pause a(Context), a(boolean) and the kill-process call
// c(Context). Analytics are reported nowhere, so each does nothing.
package com.umeng.a;

import android.content.Context;

public class b {

	private b() {
	}

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}

	public static void c(Context context) {
	}

	public static void a(boolean flag) {
	}
}
