// Stand-in for ShareSDK's Wechat platform: its name, which the app passes to OnekeyShare.setPlatform.
package cn.sharesdk.wechat.friends;

public class Wechat {

	public static final String NAME = "Wechat";

	private Wechat() {
	}
}
