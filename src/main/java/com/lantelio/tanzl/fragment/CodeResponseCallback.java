/*
 * Handles the reply to RequestBoundFragment's bind-code request, closing its progress dialog
 * first. A reply with ec 0 and a result either rejects an inactive baby, popping back with an
 * error toast, or saves the baby through DataManager and sends message 2 to
 * SetAddAddressListFragment to reload its list. Any other reply pops back and shows the server's
 * res_info; a network failure shows a generic server error.
 */
package com.lantelio.tanzl.fragment;

import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

class CodeResponseCallback extends HttpCallback<BabyDTO> {
    final RequestBoundFragment requestBoundFragment;

    CodeResponseCallback(RequestBoundFragment requestboundfragment) {
        requestBoundFragment = requestboundfragment;
    }


    @Override
    public void onSuccess(ResPonse<BabyDTO> baby) {
        if (null != requestBoundFragment.dialog) {
            requestBoundFragment.dialog.cancel();
        }
        if (baby.getEc() == 0 && baby.getResult() != null) {
            // An active value of 0 counts as a failed bind, so nothing is saved.
            if (baby.getResult().getActive() == 0) {
                requestBoundFragment.activity.popStack(requestBoundFragment.back);
                Toast.makeText(requestBoundFragment.activity, R.string.bunde_error, Toast.LENGTH_SHORT).show();
            } else {
                DbDao babyDbDao = new DbDao<BabyDTO>(requestBoundFragment.activity,
                        BabyDTO.class);

                DataManager.getInstance().save(babyDbDao, baby.getResult());
                // Message 2 makes AddressHandler call loadBabyList. This needs
                // SetAddAddressListFragment.instance to be set.
                SetAddAddressListFragment.instance.handler.sendEmptyMessage(2);
            }

        } else {
            requestBoundFragment.activity.popStack(requestBoundFragment.back);
            Toast.makeText(requestBoundFragment.activity, baby.getRes_info(), Toast.LENGTH_SHORT).show();
        }
        super.onSuccess(baby);
    }

    @Override
    public void onFailure(Exception e) {
        super.onFailure(e);
        // A failed request closes the progress dialog and says the server was not reached.
        if (null != requestBoundFragment.dialog) {
            requestBoundFragment.dialog.cancel();
        }
        Toast.makeText(requestBoundFragment.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
    }
}
