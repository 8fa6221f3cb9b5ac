package com.lantelio.tanzl.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Message handler that reloads the guard screen.
 */
class GuardHandler extends Handler {
final GuardFragment guardFragment;

	GuardHandler(GuardFragment guardFragment) {
		this.guardFragment = guardFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Messages 1 and 2 reload both the avatar and local messages; 2 comes when another child
		// became the active one, so with none stored its day is asked for. Message 3 reloads
		// messages only.
		case 1:
			guardFragment.loadBabyAvatar();
			guardFragment.loadLocalMessages(false);
			break;
		case 2:
			guardFragment.loadBabyAvatar();
			guardFragment.loadLocalMessages(true);
			break;
		case 3:
			guardFragment.loadLocalMessages(false);
			break;
		case 72:
			if (msg.getData() != null) {
				// getString returns null if "arg" is absent, and that null is passed on as is.
				String pushMessage = msg.getData().getString("arg");
				guardFragment.handlePushMessage(pushMessage);
			}
			break;
		default:
			break;
		}
	}
}
