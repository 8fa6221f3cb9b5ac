// Stand-in for ShareSDK's SinaWeibo platform: its name, which the app passes to OnekeyShare.setPlatform.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

	public static final String NAME = "SinaWeibo";

	private SinaWeibo() {
	}
}
