// Stand-in for Umeng analytics' MobclickAgent: page tracking (onPageStart/onPageEnd), activity
// sessions (onResume/onPause) and onKillProcess, called before the process ends, are reported
// nowhere, so each does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	private MobclickAgent() {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onKillProcess(Context context) {
	}
}
