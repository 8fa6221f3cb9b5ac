/*
 * Checks on every text change whether the confirm-password field differs from the password field,
 * reading both from the fragment, so it can watch either field.
 */
package com.lantelio.tanzl.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.utils.PublicUtils.StringUtils;

class ConfirmPwdMismatchWatcher implements TextWatcher {
    final LoginRegisterFragment fragment;

    ConfirmPwdMismatchWatcher(LoginRegisterFragment loginRegisterFragment) {
        fragment = loginRegisterFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Unlike the matching watcher, an empty confirmation clears the error here. sure_pwd_error
        // appears only when the confirmation is non-empty and different, e.g. "abc" against "abd".
        if (!StringUtils.isEmpty(fragment.surePasswordEdit.getText())
                && !(fragment.surePasswordEdit.getText()).toString().equals(
                fragment.passwordEdit.getText().toString())) {
            fragment.wrongTv.setText(R.string.sure_pwd_error);
        } else {
            fragment.wrongTv.setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
