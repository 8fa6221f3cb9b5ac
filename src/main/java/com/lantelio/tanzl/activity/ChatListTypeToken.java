/*
 * Gson type token carrying ResPonse<List<ChatDTO>>, the generic type a chat list reply is parsed
 * into.
 */
package com.lantelio.tanzl.activity;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.ChatDTO;
import com.lantelio.tanzl.response.ResPonse;

import java.util.List;

class ChatListTypeToken extends TypeToken<ResPonse<List<ChatDTO>>> {

	final MainActivity activity;

	ChatListTypeToken(MainActivity mainActivity) {
		activity = mainActivity;
	}


}
