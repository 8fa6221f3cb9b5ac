/*
 * Handles the reply after a new SIM number is sent. On ec 0, the caller's edited DeviceDTO is
 * stored and its tel is copied into the locally stored child record for the current serial id.
 * Then the settings and main screens are told to refresh 50 ms later, and the screen pops back. A
 * rejected reply and a transport failure both close the loading dialog and show the same
 * sim_set_failed reminder.
 */
package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.db.Dao;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.dto.DeviceDTO;
import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

class SimSaveCallback extends HttpCallback<DeviceDTO> {
final SimChangeFragment simChangeFragment;
	/**
	 * The dao and the edited device are passed in by the caller; the device saved is this one, not
	 * the reply body.
	 */
	private final Dao dao;
	private final DeviceDTO deviceDto;

	SimSaveCallback(SimChangeFragment simChangeFragment, Dao dao, final DeviceDTO deviceDto) {
		this.simChangeFragment = simChangeFragment;
		this.dao = dao;
		this.deviceDto = deviceDto;
	}

	@Override
	public void onSuccess(ResPonse<DeviceDTO> result) {
		if (result.getEc() == 0) {
			// The device record is saved first, so the tel copied just below matches what was
			// stored.
			DataManager.getInstance().saveOrUpdate(dao, deviceDto);

			// 保存手机号至本地
			Dao babyDao = new DbDao<BabyDTO>(simChangeFragment.activity, BabyDTO.class);
			// The child record is looked up by the serial_id kept in preferences; with no match,
			// findBy's result is null and only the device record changes.
			BabyDTO baby = (BabyDTO) babyDao.findBy("serial_id", AppPreferences.getSerialId(simChangeFragment.activity.getApplicationContext()));
			if (baby != null) {
				baby.setTel(deviceDto.getTel());
				DataManager.getInstance().saveOrUpdate(babyDao, baby);
			}
			if (simChangeFragment.loadingDialog != null) {
				simChangeFragment.loadingDialog.cancel();
			}
			// The static instances are checked because either screen may not exist. Message 1 is
			// posted 50 ms later, so it is handled after this callback returns.
			if (SetFragment.instance != null) {
				SetFragment.instance.messageHandler.sendEmptyMessageDelayed(1, 50);
			}
			if (MainFragment.instance != null) {
				MainFragment.instance.refreshHandler.sendEmptyMessageDelayed(1, 50);
			}

			// popStack comes last, after both local saves and the refresh requests are queued.
			simChangeFragment.activity.popStack(simChangeFragment.backButton);
		} else {
			// The dialog is closed before the reminder so the two do not overlap.
			if (simChangeFragment.loadingDialog != null) {
				simChangeFragment.loadingDialog.cancel();
			}
			simChangeFragment.showReminderDialog(2, simChangeFragment.activity.getResources().getString(R.string.reminder), simChangeFragment.activity.getResources().getString(R.string.sim_set_failed));
		}

		super.onSuccess(result);
	}

	@Override
	public void onFailure(Exception exception) {
		super.onFailure(exception);
		if (simChangeFragment.loadingDialog != null) {
			simChangeFragment.loadingDialog.cancel();
		}
		simChangeFragment.showReminderDialog(2, simChangeFragment.activity.getResources().getString(R.string.reminder), simChangeFragment.activity.getResources().getString(R.string.sim_set_failed));
	}

}
