/*
 * Comparator that orders ChatDTO objects by getTime, compared as strings.
 */
package com.lantelio.tanzl.activity;

import com.lantelio.tanzl.dto.ChatDTO;

import java.util.Comparator;

/**
 * 集合比较器:消息比较时间
 * 
 * 
 */
class ChatTimeComparator implements Comparator {

	final MainActivity activity;
	
	ChatTimeComparator(MainActivity mainActivity) {
		activity = mainActivity;
	}

	public int compareTime(ChatDTO obj1, ChatDTO obj2) {
		// Both times become strings and compare by character, so "9" sorts after "10".
		String a = obj1.getTime() + "";
		String b = obj2.getTime() + "";
		return a.compareTo(b);
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareTime((ChatDTO) obj1, (ChatDTO) obj2);
	}

}
