/*
 * Cleans up the address field of SetSafetyDetailsFragment and geocodes it. A non-empty edit is run
 * through PublicUtils.StringUtils.hanzi and written back if that changed it. The cursor is then
 * moved to the first changed character, and an asynchronous forward geocode of the field text
 * starts, with the fragment's geocodeListener receiving the result. Empty text, or a set isLoaded
 * flag, skips all of this and clears the flag.
 */
package com.lantelio.tanzl.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.lantelio.tanzl.utils.PublicUtils;

class AddressTextWatcher implements TextWatcher {

	final SetSafetyDetailsFragment detailsFragment;

	AddressTextWatcher(SetSafetyDetailsFragment setSafetyDetailsFragment) {
		detailsFragment = setSafetyDetailsFragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// text set from a map click skips the forward geocode search once
		if (!PublicUtils.StringUtils.isEmpty(s.toString()) && !detailsFragment.isLoaded) {
			String temp = detailsFragment.addressEdit.getText().toString();
			String tmp = PublicUtils.StringUtils.hanzi(temp);
			if (!temp.equals(tmp)) {
				detailsFragment.addressEdit.setText(tmp);
			}

			// count is the number of characters just inserted, so a pure deletion leaves the
			// cursor where the edit put it.
			if (count > 0) {
				int modify_index = detailsFragment.addressEdit.getSelectionStart();
				if (modify_index != 0) {
					detailsFragment.addressEdit.setSelection(modify_index);
					// The cursor moves to the first index where the filtered and typed text
					// differ, for example index 4 if they first differ there; with no difference
					// it stays at the selection start.
					for (int i = 0; i < tmp.length(); i++) {
						char s1 = tmp.charAt(i);
						char s2 = temp.charAt(i);
						// 修正光标
						if (s1 != s2) {
							detailsFragment.addressEdit.setSelection(i);
							break;
						}
					}
				} else {
					int index = 0;
					for (; index < tmp.length(); index++) {
						char s1 = tmp.charAt(index);
						char s2 = temp.charAt(index);
						// 修正光标
						if (s1 != s2) {
							detailsFragment.addressEdit.setSelection(index);
							break;
						}
					}
					// If every filtered character matches, the cursor goes to the end of the
					// field.
					if (index >= tmp.length()) {
						detailsFragment.addressEdit.setSelection(detailsFragment.addressEdit.length());
					}

				}
			}

			// The query uses the field's current text, after any rewrite, not the CharSequence
			// passed in.
			GeocodeSearch geocodeSearch = new GeocodeSearch(
					detailsFragment.activity);
			geocodeSearch
					.setOnGeocodeSearchListener(detailsFragment.geocodeListener);
			GeocodeQuery geocodeQuery = new GeocodeQuery(
					detailsFragment.addressEdit.getText().toString(), null);
			geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
		} else {
			detailsFragment.isLoaded = false;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}
}
