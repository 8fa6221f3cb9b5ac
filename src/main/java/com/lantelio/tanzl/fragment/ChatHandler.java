/*
 * Hands a ChatFragment the message codes posted to this Android Handler: code 1 calls the
 * fragment's loadChatHistory, and every other code is ignored.
 */
package com.lantelio.tanzl.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 is sent by MainActivity once the downloaded chat messages are saved; the list is read
 * again from the cache.
 */
class ChatHandler extends Handler {
    final ChatFragment chatFragment;

    ChatHandler(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The base Handler's handling runs before the switch, for every code.
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                chatFragment.loadChatHistory();
                break;
            default:
                break;
        }
    }
}
