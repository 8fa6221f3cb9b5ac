/*
 * Processes the server's safety-zone list for SetSafetyZoneFragment. On a successful, non-empty
 * reply, each zone's day_date, safe_time and days are converted by the fragment's JSON helpers
 * into their matching 1 fields. All zones are then saved through DataManager. Whatever the reply,
 * message 1 is then queued after 20 ms to show the cached zones, and the loading dialog is closed.
 */
package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.SafetyZoneDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

import java.util.List;

class SafetyZoneListCallback extends HttpCallback<List<SafetyZoneDTO>> {

	final SetSafetyZoneFragment zoneFragment;

	SafetyZoneListCallback(SetSafetyZoneFragment setSafetyZoneFragment) {
		zoneFragment = setSafetyZoneFragment;
	}

	@Override
	public void onSuccess(ResPonse<List<SafetyZoneDTO>> res) {
		if (res.getEc() == 0 && res.getResult() != null
				&& res.getResult().size() != 0) {			
			// Each field is converted only when present, and safe_time and days only when
			// non-empty, so missing values leave the matching 1 field as received.
			for (int i = 0; i < res.getResult().size(); i++) {
				if (res.getResult().get(i).getDay_date() != null) {
					res.getResult()
							.get(i)
							.setDay_date1(
									zoneFragment.timeRangeToJson(res.getResult().get(
											i).getDay_date()));
				}

				if (res.getResult().get(i).getSafe_time() != null
						&& res.getResult().get(i).getSafe_time().size() != 0) {
					res.getResult()
							.get(i)
							.setSafe_time1(
									zoneFragment.timeListToJson(res.getResult().get(
											i).getSafe_time()));
				}
				if (res.getResult().get(i).getDays() != null
						&& res.getResult().get(i).getDays().size() != 0) {
					res.getResult().get(i)
							.setDays1(zoneFragment.daysToJson(res.getResult().get(i).getDays()));
				}
			}
			DbDao dao = new DbDao(zoneFragment.activity,
					SafetyZoneDTO.class);
			DataManager.getInstance().saveAll(dao, res.getResult());
		}
		// This is sent for every reply, including ec errors and empty lists, so the list is shown
		// even when nothing was saved.
		zoneFragment.handler.sendEmptyMessageDelayed(1, 20);
		if (zoneFragment.loadingDialog != null)
			zoneFragment.loadingDialog.cancel();
		super.onSuccess(res);
	}

	@Override
	public void onFailure(Exception e) {
		super.onFailure(e);
		// On failure, the loading dialog closes and the cached zones are shown.
		if (zoneFragment.loadingDialog != null)
			zoneFragment.loadingDialog.cancel();
		zoneFragment.loadCachedSafetyZones();
	}
}
