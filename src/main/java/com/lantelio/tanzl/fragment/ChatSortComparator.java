/*
 * Orders ChatDTO items for ChatFragment by time. It compares the string form of each time
 * character by character, not numerically. Both arguments must be ChatDTO or the cast throws.
 */
package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.dto.ChatDTO;

import java.util.Comparator;

/**
 * 聊天记录按时间排序
 */
class ChatSortComparator implements Comparator {
    final ChatFragment chatFragment;

    ChatSortComparator(ChatFragment chatfragment) {
        chatFragment = chatfragment;
    }

    public int compareByTime(ChatDTO p1, ChatDTO p2) {
        return String.valueOf(p1.getTime()).compareTo(String.valueOf(p2.getTime()));
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByTime((ChatDTO) o1, (ChatDTO) o2);
    }

}
