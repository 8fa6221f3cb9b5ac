/*
 * Shows phone_error under the login fields while the username fails StringUtils.isPhone, and
 * clears it otherwise.
 */
package com.lantelio.tanzl.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.utils.PublicUtils.StringUtils;

class PhoneTextWatcher implements TextWatcher {
    final LoginFragment fragment;

    PhoneTextWatcher(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The message is cleared first and then decided again from the whole username field, not
        // from s, so the result is the same whichever field triggers it.
        fragment.wrongTv.setText("");
        if (StringUtils.isPhone(fragment.usernameEdit.getText())) {
            fragment.wrongTv.setText("");
        } else {
            fragment.wrongTv.setText(R.string.phone_error);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
