/*
 * A Gson TypeToken that keeps the generic type ResPonse<String> for the watch information screen's
 * replies, which erasure would otherwise lose; the fragment field is only stored.
 */
package com.lantelio.tanzl.fragment;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.response.ResPonse;

class SetWatchInformationTypeToken extends TypeToken<ResPonse<String>> {
final SetWatchInformationFragment setWatchInformationFragment;

	SetWatchInformationTypeToken(SetWatchInformationFragment setWatchInformationFragment) {
		this.setWatchInformationFragment = setWatchInformationFragment;
	}
}
