// Stand-in for Umeng analytics' MobclickAgent: page tracking is reported nowhere, so it does nothing.
package com.umeng.analytics;

public class MobclickAgent {

	private MobclickAgent() {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
