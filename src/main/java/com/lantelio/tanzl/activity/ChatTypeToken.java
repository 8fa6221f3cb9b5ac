/*
 * Gson type token for parsing JSON into a single ChatDTO.
 */
package com.lantelio.tanzl.activity;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.ChatDTO;

class ChatTypeToken extends TypeToken<ChatDTO> {

	final MainActivity activity;
	
	ChatTypeToken(MainActivity mainActivity) {
		activity = mainActivity;
	}
	
}
