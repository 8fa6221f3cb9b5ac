// Stand-in for Umeng's UmengUpdateAgent: setUpdateListener keeps the listener that an update check
// (the calls the app still makes on com.umeng.update.c) answers.
package com.umeng.update;

public class UmengUpdateAgent {

	static UmengUpdateListener listener;

	private UmengUpdateAgent() {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}
}
