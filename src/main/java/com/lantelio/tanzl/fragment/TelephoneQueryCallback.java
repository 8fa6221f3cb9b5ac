/*
 * Handles the reply to a telephone query request. ec 0 shows query_wait as a long toast, and any
 * other code shows query_failed. A transport failure shows server_error. The loading dialog is
 * closed in every case.
 */
package com.lantelio.tanzl.fragment;

import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

class TelephoneQueryCallback extends HttpCallback<String> {
final TelephoneQueryFragment telephoneQueryFragment;

	TelephoneQueryCallback(TelephoneQueryFragment telephoneQueryFragment) {
		this.telephoneQueryFragment = telephoneQueryFragment;
	}

	@Override
	public void onSuccess(ResPonse<String> result) {
		if (result.getEc() == 0) {
			Toast.makeText(telephoneQueryFragment.activity, R.string.query_wait, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(telephoneQueryFragment.activity, R.string.query_failed, Toast.LENGTH_SHORT).show();
		}

		// This is reached on both ec branches, so the dialog never stays open after a reply.
		telephoneQueryFragment.loadingDialog.cancel();

		super.onSuccess(result);
	}

	@Override
	public void onFailure(Exception exception) {
		super.onFailure(exception);
		// The dialog is closed before the error toast, just as after a reply.
		telephoneQueryFragment.loadingDialog.cancel();
		Toast.makeText(telephoneQueryFragment.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
	}
}
