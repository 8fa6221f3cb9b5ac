/*
 * Click listener for the settings screen's share-or-cache popup. Either cancel button closes it.
 * Sure closes it, deletes every row from the chat, history location, guard message and feedback
 * tables, and shows a toast. Other view ids are ignored.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;
import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.ChatDTO;
import com.lantelio.tanzl.dto.FeedbackDTO;
import com.lantelio.tanzl.dto.GuardMessageDTO;
import com.lantelio.tanzl.dto.HistorylocationDTO;

class ClearCacheClickListener implements View.OnClickListener {
    final SetAppSetFragment fragment;

    ClearCacheClickListener(SetAppSetFragment setAppSetFragment) {
        this.fragment = setAppSetFragment;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.popwindow_cancel:
                if (fragment.shareOrCachePopup != null) {
                    fragment.shareOrCachePopup.cancel();
                    return;
                }
                return;
            case R.id.cancel:
                if (fragment.shareOrCachePopup != null) {
                    fragment.shareOrCachePopup.cancel();
                    return;
                }
                return;
            case R.id.sure:
                if (fragment.shareOrCachePopup != null) {
                    // Sure does not return after closing the popup, so the deletes run even when
                    // the popup field is null.
                    fragment.shareOrCachePopup.cancel();
                }
                // Each table gets its own DbDao built for its DTO class, and deleteAll is given
                // that same class.
                DbDao dbDao = new DbDao(fragment.activity, ChatDTO.class);
                dbDao.deleteAll(ChatDTO.class);
                DbDao dbDao2 = new DbDao(fragment.activity, HistorylocationDTO.class);
                dbDao2.deleteAll(HistorylocationDTO.class);
                dbDao2 = new DbDao(fragment.activity, GuardMessageDTO.class);
                dbDao2.deleteAll(GuardMessageDTO.class);
                dbDao2 = new DbDao(fragment.activity, FeedbackDTO.class);
                dbDao2.deleteAll(FeedbackDTO.class);
                // The toast appears as soon as the four deleteAll calls return, whatever they did.
                Toast.makeText(fragment.activity, R.string.clear_cache, Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
