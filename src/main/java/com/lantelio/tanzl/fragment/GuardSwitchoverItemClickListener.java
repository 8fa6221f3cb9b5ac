/*
 * Item listener for the guard page's baby popup: the tapped row's baby is passed to
 * GuardFragment.activateBaby, then the popup, if set, is dismissed.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;
import android.widget.AdapterView;

class GuardSwitchoverItemClickListener implements AdapterView.OnItemClickListener {
	final GuardFragment fragment;

	GuardSwitchoverItemClickListener( final GuardFragment guardFragment ) {
		fragment = guardFragment;
	}

	/**
	 * position indexes babyList directly, so the list must be in the same order as the popup
	 * items.
	 */
	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
		fragment.activateBaby(fragment.babyList.get(position));
		if (fragment.popupWindow != null) {
			fragment.popupWindow.dismiss();
		}
	}

}
