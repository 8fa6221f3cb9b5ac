// Stand-in for Umeng analytics under its obfuscated name com.umeng.a.b, as the app calls it: the
// a(boolean) setting MainActivity makes in onResume. Analytics are reported nowhere, so it does
// nothing.
package com.umeng.a;

public class b {

	private b() {
	}

	public static void a(boolean flag) {
	}
}
