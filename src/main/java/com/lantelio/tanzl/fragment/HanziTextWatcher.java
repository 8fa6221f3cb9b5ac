/*
 * On every change, runs the name field of SetSafetyDetailsFragment through
 * PublicUtils.StringUtils.hanzi and writes the result back when it differs from the typed text.
 * When characters were inserted, it then moves the cursor to the first character the filter
 * changed.
 */
package com.lantelio.tanzl.fragment;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;

import com.lantelio.tanzl.utils.PublicUtils;

class HanziTextWatcher implements TextWatcher {

	final SetSafetyDetailsFragment detailsFragment;

	HanziTextWatcher(SetSafetyDetailsFragment setSafetyDetailsFragment) {
		detailsFragment = setSafetyDetailsFragment;
	}

	@Override
	@SuppressLint("NewApi")
	public void onTextChanged(CharSequence ss, int start, int before, int count) {
		String temp = detailsFragment.nameEdit.getText().toString();
		String tmp = PublicUtils.StringUtils.hanzi(temp);
		if (!temp.equals(tmp)) {
			detailsFragment.nameEdit.setText(tmp);
		}

		// count is the number of characters just inserted, so a pure deletion keeps the cursor
		// where it is.
		if (count > 0) {
			int modify_index = detailsFragment.nameEdit.getSelectionStart();
			if (modify_index != 0) {
				detailsFragment.nameEdit.setSelection(modify_index);
				// For example, typed and filtered text that first differ at index 3 put the cursor
				// at 3; with no difference the cursor stays at the selection start read above.
				for (int i = 0; i < tmp.length(); i++) {
					char s1 = tmp.charAt(i);
					char s2 = temp.charAt(i);
					// 修正光标
					if (s1 != s2) {
						detailsFragment.nameEdit.setSelection(i);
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
						detailsFragment.nameEdit.setSelection(index);
						break;
					}
				}
				// When the whole filtered text matches, the cursor goes to the end of the field.
				if (index >= tmp.length()) {
					detailsFragment.nameEdit.setSelection(detailsFragment.nameEdit.length());
				}

			}

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
