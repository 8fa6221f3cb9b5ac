/*
 * Handles the reply after the watch settings are sent to the server. On ec 0, the fragment's own
 * deviceDto (the edited values, not the reply body) overwrites the local record and the screen
 * pops back. Any other code, and any transport failure, shows the same type-2 reminder dialog and
 * keeps the user on the screen.
 */
package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.dto.DeviceDTO;
import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

class DeviceSaveCallback extends HttpCallback<DeviceDTO> {
final SetWatchSetFragment setWatchSetFragment;

	DeviceSaveCallback(SetWatchSetFragment setWatchSetFragment) {
		this.setWatchSetFragment = setWatchSetFragment;
	}

	@Override
	public void onSuccess(ResPonse<DeviceDTO> result) {
		if (result.getEc() == 0) {
			// 覆盖本地数据
			DataManager.getInstance().saveOrUpdate(setWatchSetFragment.dao, setWatchSetFragment.deviceDto);
			// The pop comes after the local save, so the previous screen finds the new values
			// already stored.
			setWatchSetFragment.activity.popStack(setWatchSetFragment.backButton);
		} else {
			// This dialog is the same one onFailure shows, so a rejected save and a network error
			// look alike to the user.
			setWatchSetFragment.showReminderDialog(2, setWatchSetFragment.activity.getResources().getString(R.string.reminder), setWatchSetFragment.activity.getResources().getString(
					R.string.modification));
		}

		super.onSuccess(result);
	}

	@Override
	public void onFailure(Exception exception) {
		super.onFailure(exception);
		setWatchSetFragment.showReminderDialog(2, setWatchSetFragment.activity.getResources().getString(R.string.reminder), setWatchSetFragment.activity.getResources().getString(
				R.string.modification));
	}
}
