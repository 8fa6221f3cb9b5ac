/*
 * Routes clicks from the change-password popup. The cancel view closes the dialog, and the confirm
 * view submits the change only when the dialog is in forget mode; other views and modes do
 * nothing.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;

import com.lantelio.tanzl.R;

class PopupClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    PopupClickListener(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popwindow_cancel:
                if (fragment.changePasswordDialog != null) {
                    fragment.changePasswordDialog.cancel();
                }
                break;
            case R.id.sure_tv:
                if (fragment.changePasswordDialog.isForgetMode()) {
                    fragment.submitPasswordChange(fragment.changePasswordDialog);
                }
                break;

            default:
                break;
        }
    }
}
