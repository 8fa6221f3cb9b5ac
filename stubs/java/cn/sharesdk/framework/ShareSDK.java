// Stand-in for ShareSDK's ShareSDK: sharing goes through Android's share sheet (OnekeyShare), which
// needs no set-up, so starting and stopping the SDK does nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private ShareSDK() {
	}

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}
}
