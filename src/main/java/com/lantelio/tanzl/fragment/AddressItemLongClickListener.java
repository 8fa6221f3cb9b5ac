/*
 * Opens a contact-management dialog for a long-pressed contact row. It does so only when the
 * stored power flag is "1", the entry's type is not 10, and the entry's phone differs from the
 * user's own stored phone.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.widget.LinkmanManageDialog;

class AddressItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final SetAddressListFragment fragment;

    AddressItemLongClickListener(SetAddressListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        //"1"为管理员
        if (AppPreferences.getPower(fragment.activity).equals("1") && SetAddressListFragment.linkmanList.get(position).getType() != 10) {
            //不是自己时才弹出管理对话框
            if (!AppPreferences.getPhone(fragment.activity).equals(SetAddressListFragment.linkmanList.get(position).getTel())) {
                //弹出联系人管理对话框
                fragment.optionDialog = new LinkmanManageDialog(fragment.activity, R.layout.popwindow_linkman1, null, SetAddressListFragment.linkmanList.get(position));
                // Stored on the fragment so that LinkmanListCallback can dismiss it once a list
                // reload finishes or fails.
                fragment.optionDialog.setCancelable(true);
                fragment.optionDialog.setCanceledOnTouchOutside(true);
                fragment.optionDialog.show();
            }
        }
        // Returning true consumes the press even when no dialog opens.
        return true;
    }
}
