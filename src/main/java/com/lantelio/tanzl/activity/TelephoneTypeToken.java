/*
 * Gson type token for parsing JSON into a TelephoneDTO.
 */
package com.lantelio.tanzl.activity;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.dto.TelephoneDTO;

class TelephoneTypeToken extends TypeToken<TelephoneDTO> {

	final MainActivity activity;
	
	TelephoneTypeToken(MainActivity mainActivity) {
		activity = mainActivity;
	}

}
