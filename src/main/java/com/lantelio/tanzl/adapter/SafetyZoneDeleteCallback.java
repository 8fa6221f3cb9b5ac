/*
 * Completes a request to delete the safety zone at one list position. When the response's ec is 0
 * it deletes the matching local row, removes the item from the adapter and refreshes the list.
 * Otherwise, and on failure, it shows a delete-failed toast. In every case the adapter's dialog is
 * cancelled if it is set.
 */
package com.lantelio.tanzl.adapter;

import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.SafetyZoneDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

class SafetyZoneDeleteCallback extends HttpCallback<String> {
	final SafetyZoneAdapter adapter;
	private final int position;

	SafetyZoneDeleteCallback(SafetyZoneAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onSuccess(ResPonse<String> response) {
		if (response.getEc() == 0) {
			DbDao dao = new DbDao(this.adapter.mActivity, SafetyZoneDTO.class);
			// The row is matched on serial_id and myid together, both read from the list item
			// before the removal below changes the indices.
			dao.deleteByTwoFields("serial_id", "myid",
					this.adapter.dataList.get(this.position).getSerial_id(),
					this.adapter.dataList.get(this.position).getId());
			this.adapter.dataList.remove(this.position);
			this.adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(this.adapter.mActivity, R.string.delete_failed,
					Toast.LENGTH_SHORT).show();
		}

		if (this.adapter.dialog != null) {
			this.adapter.dialog.cancel();
		}

		super.onSuccess(response);
	}

	@Override
	public void onFailure(Exception e) {
		super.onFailure(e);
		if (this.adapter.dialog != null) {
			this.adapter.dialog.cancel();
		}

		Toast.makeText(this.adapter.mActivity, R.string.delete_failed,
				Toast.LENGTH_SHORT).show();
	}
}
