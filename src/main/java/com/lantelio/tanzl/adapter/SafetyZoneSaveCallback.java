/*
 * Finishes a request that updates one safety zone. The zone is saved locally through DataManager
 * only when the response's ec is 0. A network failure shows a server-error toast, while a non-zero
 * ec leaves the local copy unchanged and shows no message.
 */
package com.lantelio.tanzl.adapter;

import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.SafetyZoneDTO;
import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

class SafetyZoneSaveCallback extends HttpCallback<String> {
	final SafetyZoneAdapter adapter;

	private final SafetyZoneDTO zone;

	SafetyZoneSaveCallback(SafetyZoneAdapter adapter, SafetyZoneDTO zone) {
		this.adapter = adapter;
		this.zone = zone;
	}

	@Override
	public void onSuccess(ResPonse<String> response) {
		if (response.getEc() == 0) {
			DbDao dao = new DbDao(this.adapter.mActivity, SafetyZoneDTO.class);
			DataManager.getInstance().save(dao, this.zone);
		}

		super.onSuccess(response);
	}

	@Override
	public void onFailure(Exception e) {
		super.onFailure(e);
		Toast.makeText(this.adapter.mActivity, R.string.server_error, Toast.LENGTH_SHORT).show();
	}
}
