/*
 * Handles the reply when the SIM change screen loads the device record. A good reply shows its
 * tel, if it looks like a phone number, and overwrites the local DeviceDTO. A bad reply shows the
 * server's res_info. The loading dialog closes either way, and a transport failure instead shows
 * the load-failed state.
 */
package com.lantelio.tanzl.fragment;

import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.DeviceDTO;
import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;
import com.lantelio.tanzl.utils.PublicUtils.StringUtils;

class SimLoadCallback extends HttpCallback<DeviceDTO> {
final SimChangeFragment simChangeFragment;

	SimLoadCallback(SimChangeFragment simChangeFragment) {
		this.simChangeFragment = simChangeFragment;
	}

	@Override
	public void onSuccess(ResPonse<DeviceDTO> result) {
		if (result.getEc() == 0 && result.getResult() != null) {
			try {
				// Unlike the settings load, a null use_close here does not stop the save; only the
				// JSON copy is skipped.
				if (result.getResult().getUse_close() != null) {
					Gson g = new Gson();
					result.getResult().setUse_close1(g.toJson(result.getResult().getUse_close()));
					LogUtils.e(result.getResult().getUse_close1());
				}
			} catch (Exception e) {

			}

			// A tel that fails isPhone leaves the field as it was, but the record is still saved
			// below.
			if (StringUtils.isPhone(result.getResult().getTel())) {
				simChangeFragment.simNum.setText(result.getResult().getTel());
			}
			// 覆盖本地数据
			DbDao<DeviceDTO> dao = new DbDao<DeviceDTO>(simChangeFragment.activity, DeviceDTO.class);
			DataManager.getInstance().saveOrUpdate(dao, result.getResult());
		} else {
			// The toast shows res_info from the reply itself, so the user sees the server's own
			// reason.
			Toast.makeText(simChangeFragment.activity, result.getRes_info(), Toast.LENGTH_SHORT).show();
		}
		// This runs on both ec outcomes; in onFailure, showLoadFailed is called instead.
		if (simChangeFragment.loadingDialog != null) {
			simChangeFragment.loadingDialog.cancel();
		}

		super.onSuccess(result);
	}

	@Override
	public void onFailure(Exception exception) {
		super.onFailure(exception);
		simChangeFragment.showLoadFailed();
	}
}
