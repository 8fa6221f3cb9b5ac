/*
 * On the sure button of the hint popup, closes the popup, deletes the stored babies and opens the
 * login fragment; clicks on other views are ignored.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;

class LogoutClickListener implements View.OnClickListener {
    final MainFragment fragment;

    LogoutClickListener(MainFragment instance) {
        this.fragment = instance;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                if (fragment.hintPopup != null) {
                    fragment.hintPopup.cancel();
                }
                DbDao<BabyDTO> dao = new DbDao<BabyDTO>(fragment.activity, BabyDTO.class);
                // Every BabyDTO row is removed, not only the active baby's, before the login
                // fragment is shown.
                dao.deleteAll(BabyDTO.class);
                fragment.activity.showFragment(LoginFragment.class, false, null);
                break;
            default:
                break;
        }
    }
}
