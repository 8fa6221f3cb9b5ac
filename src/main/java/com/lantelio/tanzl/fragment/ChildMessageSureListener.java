/*
 * Click listener for the fragment's share dialog. Both cancel buttons only close it. Sure closes
 * it, submits the fragment's requester if one is set, and then pops the fragment's screen. Other
 * view ids are ignored.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;

import com.lantelio.tanzl.R;

class ChildMessageSureListener implements View.OnClickListener {
    final SetChildMessageFragment fragment;

    ChildMessageSureListener(SetChildMessageFragment setChildMessageFragment) {
        this.fragment = setChildMessageFragment;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.popwindow_cancel:
                if (this.fragment.shareDialog != null) {
                    this.fragment.shareDialog.cancel();
                    return;
                }
                return;
            case R.id.cancel:
                if (this.fragment.shareDialog != null) {
                    this.fragment.shareDialog.cancel();
                    return;
                }
                return;
            case R.id.sure:
                if (this.fragment.shareDialog != null) {
                    this.fragment.shareDialog.cancel();
                }
                // When requester is null, sure still pops the screen but submits nothing.
                if (this.fragment.requester != null) {
                    this.fragment.requester.submit();
                }
                this.fragment.activity.popStack(this.fragment.backButton);
                return;
            default:
                return;
        }
    }
}
