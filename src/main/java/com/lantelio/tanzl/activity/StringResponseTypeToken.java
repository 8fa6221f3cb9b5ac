/*
 * Gson type token carrying ResPonse<String>, for replies whose result is a plain string.
 */
package com.lantelio.tanzl.activity;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.response.ResPonse;

/**
 * 解析String类型响应
 * 
 * 
 */
class StringResponseTypeToken extends TypeToken<ResPonse<String>> {

	final MainActivity activity;
	
	StringResponseTypeToken(MainActivity mainActivity) {
		activity = mainActivity;
	}

}
