/*
 * Gson type token carrying the generic type ResPonse<BabyDTO>, so a reply parses straight into a
 * baby object.
 */
package com.lantelio.tanzl.activity;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.response.ResPonse;

/**
 * 直接拿baby对象
 * 
 */
class BabyResponseTypeToken extends TypeToken<ResPonse<BabyDTO>> {

	final MainActivity activity;
	
	BabyResponseTypeToken(MainActivity mainActivity) {
		activity = mainActivity;
	}

}
