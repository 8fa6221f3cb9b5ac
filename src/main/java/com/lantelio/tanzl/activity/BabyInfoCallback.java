/*
 * Receives a baby record from the server; ec 0 with a non-null result saves it and posts message
 * what 1 to each of four fragments whose static instance is set, while a failure hands the
 * operation string back to the activity.
 */
package com.lantelio.tanzl.activity;

import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.fragment.GuardFragment;
import com.lantelio.tanzl.fragment.MainFragment;
import com.lantelio.tanzl.fragment.SetChildMessageFragment;
import com.lantelio.tanzl.fragment.SetFragment;
import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

class BabyInfoCallback extends HttpCallback<BabyDTO> {

	final MainActivity activity;
	private final String operation;

	BabyInfoCallback(MainActivity mainActivity, String operation) {
		super();
		activity = mainActivity;
		this.operation = operation;
	}

	@Override
	public void onSuccess(ResPonse<BabyDTO> result) {

		// Only ec 0 with a result saves; a refusal ends here, and onFailure falls back to
		// handleBabyInfoChange.
		if (result.getEc() == 0 && result.getResult() != null) {
				DbDao<BabyDTO> dbDao = new DbDao<>(activity,
						BabyDTO.class);
				DataManager.getInstance().saveBaby(dbDao, result.getResult());

				// The delays of 20, 40, 60 and 80 ms stagger the refreshes so the fragments reload
				// one after another; a fragment with no live instance is skipped.
				if (MainFragment.instance != null) {
					MainFragment.instance.refreshHandler.sendEmptyMessageDelayed(
							1, 20);
				}
				if (GuardFragment.instance != null) {
					GuardFragment.instance.refreshHandler.sendEmptyMessageDelayed(1, 40);
				}
				if (SetFragment.instance != null) {
					SetFragment.instance.messageHandler.sendEmptyMessageDelayed(1, 60);
				}
				if (SetChildMessageFragment.instance != null) {
					SetChildMessageFragment.instance.handler.sendEmptyMessageDelayed(1, 80);
				}
		}
		// super.onSuccess runs for every reply, saved or not.
		super.onSuccess(result);
	}

	@Override
	public void onFailure(Exception ex) {		
		super.onFailure(ex);
		activity.handleBabyInfoChange(operation);
	}

}
