/*
 * Callback for the guard page's switch request. On success it either tells MainFragment, through
 * its static instance, to refresh, or shows a switchover-error toast. Failures go only to the base
 * HttpCallback.
 */
package com.lantelio.tanzl.fragment;

import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

class GuardSwitchoverCallback extends HttpCallback<String> {
	final GuardFragment fragment;

	GuardSwitchoverCallback( final GuardFragment guardFragment ) {
		fragment = guardFragment;
	}

	/**
	 * An ec of 0 means success, and MainFragment's refresh handler gets message 2. Any other ec
	 * shows a toast. The base handler runs afterwards.
	 */
	@Override
	public void onSuccess(ResPonse<String> response) {
		if (response.getEc() == 0) {
			// This goes through the static MainFragment.instance, so that instance and its
			// refreshHandler must exist when the reply arrives.
			MainFragment.instance.refreshHandler.sendEmptyMessage(2);
		}else{
			Toast.makeText(fragment.activity, R.string.switchover_error, Toast.LENGTH_SHORT).show();
		}
		super.onSuccess(response);

	}

	@Override
	public void onFailure(Exception error) {
		super.onFailure(error);
	}
}
