/*
 * Handles the reply when the watch settings screen loads a device. A good reply (ec 0 with a
 * result that has use_close) becomes the fragment's deviceDto. Its nested settings are flattened
 * to JSON strings, the form is filled from it, and it overwrites the local copy through the
 * fragment's dao. Any other reply marks the load as failed.
 */
package com.lantelio.tanzl.fragment;

import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.dto.DeviceDTO;
import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

class DeviceLoadCallback extends HttpCallback<DeviceDTO> {
final SetWatchSetFragment setWatchSetFragment;

	DeviceLoadCallback(SetWatchSetFragment setWatchSetFragment) {
		this.setWatchSetFragment = setWatchSetFragment;
	}

	@Override
	public void onSuccess(ResPonse<DeviceDTO> result) {
		// A non-zero ec or a null result both go to the else branch.
		if (result.getEc() == 0 && result.getResult() != null) {
			// 只有use_close不为null时才保存
			if (result.getResult().getUse_close() == null) {
				// This return also skips super.onSuccess at the end, and the fragment's deviceDto,
				// form and stored copy stay as they were.
				return;
			}
			setWatchSetFragment.deviceDto = result.getResult();
				try {
					Gson g = new Gson();
					// The use_close and auto_on_off objects are stored as JSON text in the ...1
					// fields, so the record saved below carries them in that form; any exception
					// leaves those fields as they were.
					setWatchSetFragment.deviceDto.setUse_close1(g.toJson(setWatchSetFragment.deviceDto.getUse_close()));
					setWatchSetFragment.deviceDto.setAuto_on_off1(g.toJson(setWatchSetFragment.deviceDto.getAuto_on_off()));
					LogUtils.e(setWatchSetFragment.deviceDto.getUse_close1());
				} catch (Exception e) {

				}
			// The form is filled before the local save, so the screen shows the server values even
			// if saving fails.
			setWatchSetFragment.fillFromDevice(setWatchSetFragment.deviceDto);
			
			// 覆盖本地数据
			DataManager.getInstance().saveOrUpdate(setWatchSetFragment.dao, setWatchSetFragment.deviceDto);
		} else {
			setWatchSetFragment.showLoadFailed();
		}

		super.onSuccess(result);
	}

	@Override
	public void onFailure(Exception exception) {
		super.onFailure(exception);
		// A transport failure only shows a toast, without the load-failed state that a bad reply
		// gets.
		Toast.makeText(setWatchSetFragment.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
	}
}
