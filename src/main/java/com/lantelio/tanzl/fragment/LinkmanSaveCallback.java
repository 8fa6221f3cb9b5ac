/*
 * Handles the reply to saving one contact. On ec 0, a contact of type 10 has its short number
 * copied into the local BabyDTO with the same serial id. The main, guard and settings screens
 * whose static instance is set are then messaged to refresh. Any other contact makes this fragment
 * reload its list with message 2. A non-zero code shows a save-failed toast, and a network error
 * shows the server-error toast plus a local redraw. The edit dialog is closed in every case.
 */
package com.lantelio.tanzl.fragment;

import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.db.Dao;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.dto.LinkmanDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.response.ResPonse;

/**保存联系人信息*/
class LinkmanSaveCallback extends HttpCallback<String> {
	final SetAddressListFragment fragment;
	private final LinkmanDTO linkman;

	LinkmanSaveCallback(SetAddressListFragment fragment, LinkmanDTO linkman) {
		this.fragment = fragment;
		this.linkman = linkman;
	}

	@Override
	public void onSuccess(ResPonse<String> response) {
		if (response.getEc() == 0) {
			if (linkman.getType() == 10) {
				/*
				 * 同步更新本地宝贝的短号
				 */
				Dao<BabyDTO> dao = new DbDao<BabyDTO>(fragment.activity, BabyDTO.class);
				// The local baby row is looked up by serial_id, the value it shares with the
				// contact.
				BabyDTO dto = dao.findBy("serial_id", linkman.getSerial_id());
				dto.setShort_tel(linkman.getShort_tel());
				DataManager.getInstance().update(dao, dto);
				/*
				 * 通知各界面刷新宝贝信息
				 */
				if (MainFragment.instance != null) {
					MainFragment.instance.refreshHandler.sendEmptyMessageAtTime(1, 20);
				}
				if (GuardFragment.instance != null) {
					GuardFragment.instance.refreshHandler.sendEmptyMessageAtTime(1, 20);
				}
				if (SetFragment.instance != null) {
					SetFragment.instance.messageHandler.sendEmptyMessageAtTime(1, 20);
				}
			} else {
				/*
				 * 重新加载联系人列表
				 */
				fragment.handler.sendEmptyMessage(2);
			}
		} else {
			// 提示保存失败
			Toast.makeText(fragment.activity, R.string.server_succeed_error, Toast.LENGTH_SHORT).show();
		}
		if (fragment.linkmanDialog != null) {
			fragment.linkmanDialog.cancel();
		}
		super.onSuccess(response);
	}

	@Override
	public void onFailure(Exception e) {
		super.onFailure(e);
		Toast.makeText(fragment.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
		if (fragment.linkmanDialog != null) {
			fragment.linkmanDialog.cancel();
		}
		fragment.handler.sendEmptyMessage(1);
	}
}
