/*
 * Handler bound to SetAdviceFeedbackFragment: message code 1 calls loadFeedbackHistory, and any
 * other code does nothing beyond the base Handler's own handling.
 */
package com.lantelio.tanzl.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 (sent by FeedbackSubmitCallback after a successful send) reloads the feedback history.
 */
class FeedbackHandler extends Handler {
	final SetAdviceFeedbackFragment fragment;

	FeedbackHandler(SetAdviceFeedbackFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			fragment.loadFeedbackHistory();
			break;
		default:
			break;
		}
	}
}
