/*
 * Handles taps in the contact edit dialog of SetAddressListFragment. Cancel and popup-cancel close
 * the dialog. Confirm first checks the entered phone; only a valid one is copied, together with
 * the relation and short number, into the shared list entry at the stored position before
 * addLinkman sends it. An invalid phone shows a toast and leaves the dialog open.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;
import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.dto.LinkmanDTO;
import com.lantelio.tanzl.utils.PublicUtils.StringUtils;

// 联系人编辑对话框的点击事件
class LinkmanEditClickListener implements View.OnClickListener {
    private final int position;
    final SetAddressListFragment fragment;

    LinkmanEditClickListener(SetAddressListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (fragment.linkmanDialog != null) {
                    fragment.linkmanDialog.cancel();
                }
                break;
            case R.id.sure:
                //先校验手机号

                if (StringUtils.isPhone(fragment.linkmanDialog.getPhone())) {
                    // The entry in the static list is edited in place, so the in-memory list
                    // already holds the new values before the server replies.
                    LinkmanDTO dto = SetAddressListFragment.linkmanList.get(position);
                    dto.setTel(fragment.linkmanDialog.getPhone());
                    dto.setRelation(fragment.linkmanDialog.getRelation());
                    dto.setShort_tel(fragment.linkmanDialog.getLovekissNum());
                    //修改
                    fragment.addLinkman(position, dto);
                } else {
                    Toast.makeText(fragment.activity, R.string.phone_error, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.popwindow_cancel:
                if (fragment.linkmanDialog != null) {
                    fragment.linkmanDialog.cancel();
                }
                break;
        }
    }
}
