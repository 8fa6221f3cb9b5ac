/*
 * When the confirm action is rejected, the telephone query's requestSender is stopped if one
 * exists.
 */
package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.widget.ActionCallback;

class TelephoneActionCallback implements ActionCallback {
final TelephoneQueryFragment telephoneQueryFragment;

	TelephoneActionCallback(TelephoneQueryFragment telephoneQueryFragment) {
		this.telephoneQueryFragment = telephoneQueryFragment;
	}

	@Override
	public void onRejected() {
		// The null check covers a rejection before any request was started.
		if (telephoneQueryFragment.requestSender != null) {
			telephoneQueryFragment.requestSender.stop();
		}
	}
}
