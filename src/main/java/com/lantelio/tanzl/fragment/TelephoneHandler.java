/*
 * Handler for TelephoneQueryFragment: on message code 1 it empties telephoneList, tells the
 * adapter so the old rows disappear, and reloads rows from local storage; other codes do nothing.
 */
package com.lantelio.tanzl.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 is sent by MainActivity after it stored a pushed telephone row; the list is rebuilt
 * from the cache.
 */
class TelephoneHandler extends Handler {
	final TelephoneQueryFragment telephoneQueryFragment;

	TelephoneHandler(TelephoneQueryFragment telephoneQueryFragment) {
		this.telephoneQueryFragment = telephoneQueryFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// loadLocalTelephones notifies the adapter only when rows were found.
			telephoneQueryFragment.telephoneList.clear();
			// Notifying here keeps the list empty on screen even when the reload finds no rows.
			telephoneQueryFragment.telephoneAdapter.notifyDataSetChanged();
			telephoneQueryFragment.loadLocalTelephones();
			break;
		default:
			break;
		}
	}
}
