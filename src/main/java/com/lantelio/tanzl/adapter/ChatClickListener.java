/*
 * Handles taps on a chat row. A tap on the row background plays that message's voice, hides its
 * unread dot, marks the list item read and saves it through DataManager. Each listener is built
 * for one row position, holder and message.
 */
package com.lantelio.tanzl.adapter;

import android.view.View;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.ChatDTO;
import com.lantelio.tanzl.data.DataManager;

class ChatClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    private final int position;
    private final ChatHolder holder;
    private final ChatDTO chat;

    ChatClickListener(ChatAdapter adapter, int position, ChatHolder holder, ChatDTO chat) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.chat = chat;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bg_fl:
                this.adapter.playVoice(this.position, this.holder.signal, this.chat
                        .getMsg1());
                this.holder.redDot.setVisibility(View.INVISIBLE);
                // The read flag is set on the adapter's list item at this position, not on the
                // captured chat object, and that same item is the one saved next.
                this.adapter.dataList.get(this.position).setIsread(true);
                DbDao dao = new DbDao(this.adapter.mActivity, ChatDTO.class);
                DataManager.getInstance().save(dao, this.adapter.dataList.get(this.position));
                break;
            default:
                break;
        }
    }
}
