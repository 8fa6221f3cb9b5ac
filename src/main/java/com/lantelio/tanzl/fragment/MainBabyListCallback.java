/*
 * Callback for MainFragment's baby-list request, where the serial id given at construction picks
 * the mode. With an id, it finds that baby in the reply and saves or updates its BabyDTO row, also
 * making it the active baby when the id matches the stored serial id, then refreshes all
 * fragments. Without an id, the whole list goes to onBabyListUpdated. A failed request asks again
 * with requestBabyList(null), so the retry always runs in whole-list mode.
 */
package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;
import com.lantelio.tanzl.utils.PublicUtils;

import java.util.List;

/**
 * Handles the baby-list reply. With a serial id, only the matching baby is saved. Without one, the
 * whole list goes to the fragment.
 */
class MainBabyListCallback extends HttpCallback<List<BabyDTO>> {
    final MainFragment fragment;
    /**
     * Chooses the mode in onSuccess; isEmpty decides between the single-baby and whole-list paths.
     */
    private final String serialId;

    MainBabyListCallback(MainFragment instance, String serialId) {
        super();
        this.fragment = instance;
        this.serialId = serialId;
    }

    @Override
    public void onSuccess(ResPonse<List<BabyDTO>> object) {
        // A non-zero ec, a null result or an empty result changes nothing here.
        if (object.getEc() == 0 && object.getResult() != null && object.getResult().size() != 0) {
            if (!PublicUtils.StringUtils.isEmpty(serialId)) {
                for (int i = 0; i < object.getResult().size(); i++) {
                    // A reply that lacks the requested serial id saves nothing and refreshes
                    // nothing.
                    if (serialId.equals(object.getResult().get(i).getSerial_id())) {
                        // Only the selected baby also replaces activeBaby. Either way, the row is
                        // saved and all fragments refresh.
                        if (serialId.equals(AppPreferences.getSerialId(fragment.activity.getApplicationContext()))) {
                            fragment.activeBaby = object.getResult().get(i);
                            DbDao dbDao = new DbDao(fragment.activity, BabyDTO.class);
                            DataManager.getInstance().saveOrUpdate(dbDao, fragment.activeBaby);
                            fragment.refreshAllFragments();
                        } else {
                            DbDao dbDao = new DbDao(fragment.activity, BabyDTO.class);
                            DataManager.getInstance().saveOrUpdate(dbDao, object.getResult().get(i));
                            fragment.refreshAllFragments();
                        }
                        // Handling stops at the first entry whose serial id matches.
                        break;
                    }
                }
            } else {
                // Nothing is saved on this path; the fragment takes the list as it came.
                fragment.onBabyListUpdated(object.getResult());
            }
        }
        super.onSuccess(object);
    }

    @Override
    public void onFailure(Exception e) {
        super.onFailure(e);
        // On failure the whole baby list is requested again.
        fragment.requestBabyList(null);
    }
}
