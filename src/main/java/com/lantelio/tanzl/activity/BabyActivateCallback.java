/*
 * Handles the reply to a request about one baby: ec 0 sets that baby active, saves it through
 * DataManager and has the activity refresh its fragments.
 */
package com.lantelio.tanzl.activity;

import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

class BabyActivateCallback extends HttpCallback<String> {

	private final BabyDTO baby;
	final MainActivity activity;

	BabyActivateCallback(MainActivity mainActivity, BabyDTO baby) {
		this.activity = mainActivity;
		this.baby = baby;
	}

	@Override
	public void onSuccess(ResPonse<String> result) {
		if (result.getEc() == 0) {
			DbDao<BabyDTO> dbDao = new DbDao<>(activity, BabyDTO.class);
			// The flag is set before saving so the stored record carries active 1; super.onSuccess
			// runs whatever the ec.
			baby.setActive(1);
			DataManager.getInstance().saveBaby(dbDao, baby);
			activity.refreshFragments();
		} 
		super.onSuccess(result);
	}

	@Override
	public void onFailure(Exception ex) {				
		super.onFailure(ex);
	}

}
