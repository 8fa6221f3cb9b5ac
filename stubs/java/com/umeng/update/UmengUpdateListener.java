// Stand-in for Umeng's update listener: told the outcome of an update check (the app's listener
// reads status 1 as "already the latest version", 3 as a server error).
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int status, UpdateResponse response);
}
