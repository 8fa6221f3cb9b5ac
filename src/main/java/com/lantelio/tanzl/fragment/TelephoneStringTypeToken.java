/*
 * A Gson TypeToken holding ResPonse<String> for telephone query replies; the fragment field is
 * only stored.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.response.ResPonse;

class TelephoneStringTypeToken extends TypeToken<ResPonse<String>> {
final TelephoneQueryFragment telephoneQueryFragment;

	TelephoneStringTypeToken(TelephoneQueryFragment telephoneQueryFragment) {
		this.telephoneQueryFragment = telephoneQueryFragment;
	}
}
