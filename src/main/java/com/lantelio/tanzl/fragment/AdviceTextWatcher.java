/*
 * Empty TextWatcher for the feedback field of SetAdviceFeedbackFragment; none of its callbacks
 * change the text or the fragment's state.
 */
package com.lantelio.tanzl.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watcher on the feedback text. The feedback is free text, so nothing is filtered: stringFilter
 * would strip every punctuation mark, and the empty check is done by sendFeedback.
 */
class AdviceTextWatcher implements TextWatcher {
	final SetAdviceFeedbackFragment fragment;

	AdviceTextWatcher(SetAdviceFeedbackFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Any edit to the Editable here would fire this watcher again, so a filter added here must
	 * stop once the text stops changing.
	 */
	@Override
	public void afterTextChanged(Editable s) {
	}
}
