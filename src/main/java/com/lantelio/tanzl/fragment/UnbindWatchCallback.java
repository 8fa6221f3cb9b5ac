/*
 * Callback for the unbind-watch request on SetWatchInformationFragment. On ec 0 it tears down
 * local state in a fixed order: every BabyDTO row is deleted, the serial id, power and user id
 * preferences are reset, the activity's bound service is unbound, and the login page is shown. Any
 * other ec, and a transport failure, show a server-error toast and leave local data untouched.
 */
package com.lantelio.tanzl.fragment;

import android.widget.Toast;

import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

/**
 * Handles the unbind-watch response. Local state is wiped only when the server returns ec 0.
 */
class UnbindWatchCallback extends HttpCallback<String> {
final SetWatchInformationFragment setWatchInformationFragment;

	UnbindWatchCallback(SetWatchInformationFragment setWatchInformationFragment) {
		this.setWatchInformationFragment = setWatchInformationFragment;
	}

	@Override
	public void onSuccess(ResPonse<String> result) {
		if (result.getEc() == 0) {
			// 清空数据库
			DbDao<BabyDTO> dao = new DbDao<BabyDTO>(setWatchInformationFragment.activity, BabyDTO.class);
			// Removes every BabyDTO row, not only the current device's.
			dao.deleteAll(BabyDTO.class);
			// 清空缓存
			AppPreferences.setSerialId(setWatchInformationFragment.activity.getApplicationContext(), null);
			// Power is reset to "2" rather than cleared like the two ids.
			AppPreferences.setPower(setWatchInformationFragment.activity, "2");
			// With serial id and user id cleared, later reads of these preferences get null.
			AppPreferences.setUserId(setWatchInformationFragment.activity.getApplicationContext(), null);
			// 停止service
			if (setWatchInformationFragment.activity.serviceBound && setWatchInformationFragment.activity.serviceConnection != null)
			{
				// serviceBound is cleared right after unbinding, so code that checks it sees the
				// connection as gone.
				setWatchInformationFragment.activity.unbindService(setWatchInformationFragment.activity.serviceConnection);
				setWatchInformationFragment.activity.serviceBound = false;
			}
			
			// Shown last, after data and service are already torn down.
			setWatchInformationFragment.activity.showFragment(LoginFragment.class, false, null);
		} else {
			// Local data and preferences stay as they were.
			Toast.makeText(setWatchInformationFragment.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
		}

		super.onSuccess(result);
	}

	@Override
	public void onFailure(Exception exception) {
		super.onFailure(exception);
		Toast.makeText(setWatchInformationFragment.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
	}
}
