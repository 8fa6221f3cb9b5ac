/*
 * Turns a history location response into a history refresh, or, when it holds two or more records,
 * drops the first and passes the rest to saveHistoryAndRequest.
 */
package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.dto.HistorylocationDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

import java.util.List;

class HistoryLocationCallback extends HttpCallback<List<HistorylocationDTO>> {
    final MainFragment fragment;

    HistoryLocationCallback(MainFragment instance) {
        this.fragment = instance;
    }

    @Override
    public void onSuccess(ResPonse<List<HistorylocationDTO>> object) {
        // An error code, a null list or an empty list refreshes with true, the same as a
        // one-record result.
        if (object.getEc() == 0 && object.getResult() != null && object.getResult().size() != 0) {
            if (object.getResult().size() == 1) {
                fragment.refreshHistory(true);
            } else {
                object.getResult().remove(0);
                fragment.saveHistoryAndRequest(object.getResult());
            }
        } else {
            fragment.refreshHistory(true);
        }
        super.onSuccess(object);
    }

    @Override
    public void onFailure(Exception e) {
        super.onFailure(e);
        // A failed request refreshes with false instead.
        fragment.refreshHistory(false);
    }
}
