/*
 * Checks the confirm-password field against the password field on each text change, reading both
 * from the fragment rather than from the changed text s.
 */
package com.lantelio.tanzl.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.utils.PublicUtils.StringUtils;

class ConfirmPwdMatchWatcher implements TextWatcher {
    final LoginRegisterFragment fragment;

    ConfirmPwdMatchWatcher(LoginRegisterFragment loginRegisterFragment) {
        fragment = loginRegisterFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The error clears only when the confirmation is non-empty and equal. An empty
        // confirmation shows sure_pwd_error, for example while the user is still typing the first
        // password.
        if (!StringUtils.isEmpty(fragment.surePasswordEdit.getText())
                && (fragment.surePasswordEdit.getText()).toString().equals(
                fragment.passwordEdit.getText().toString())) {
            fragment.wrongTv.setText("");
        } else {
            fragment.wrongTv.setText(R.string.sure_pwd_error);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
