/*
 * Routes taps from the change-password popup of SetAppSetFragment. The cancel button closes the
 * popup. The confirm button hands the popup to resetPassword when it is in forget mode, and to
 * changePassword otherwise.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;

import com.lantelio.tanzl.R;

class AppSetClickListener implements View.OnClickListener {
	final SetAppSetFragment fragment;

	AppSetClickListener(SetAppSetFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popwindow_cancel:
			if (fragment.changePasswordPopup != null) {
				fragment.changePasswordPopup.cancel();
			}
			break;
		case R.id.sure_tv:
			//数据格式正确则修改密码，否则重置
			if (!fragment.changePasswordPopup.isForgetMode()) {
				fragment.changePassword(fragment.changePasswordPopup);
			} else {
				fragment.resetPassword(fragment.changePasswordPopup);
			}
			break;
		}
	}
}
