/*
 * Decides whether tapping an address-list row opens the contact edit popup. A type 10 row that
 * matches a stored baby by serial_id opens it only when that baby's user_type is 1. Any other row
 * opens it for an admin (power "1") or when the row's tel equals the user's own phone; otherwise
 * it shows a permission toast. Rows come from the static SetAddressListFragment.linkmanList by
 * tapped position, so that list must be in the adapter's order.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;

// 点击事件添加到弹窗
class AddressListItemClickListener implements AdapterView.OnItemClickListener {
    final SetAddressListFragment fragment;

    AddressListItemClickListener(SetAddressListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BabyDTO dto;
        // For a type 10 entry, the stored baby is looked up by the entry's user field as
        // serial_id.
        if (SetAddressListFragment.linkmanList.get(position).getType() == 10) {
            // A new DbDao is built on every tap. A null result means no stored baby, and the row
            // falls through to the ordinary checks.
            dto = new DbDao<BabyDTO>(fragment.activity, BabyDTO.class).findBy("serial_id", SetAddressListFragment.linkmanList.get(position).getUser());
            if (dto != null) {
                // Example: with user_type 2 the baby_permission toast shows even for an admin,
                // because the return comes before the admin check.
                if (dto.getUser_type() == 1) {
                    fragment.showLinkmanPopup(position);
                } else {
                    Toast.makeText(fragment.activity, R.string.baby_permission, Toast.LENGTH_SHORT).show();
                }
                // When a baby row is found, the admin and self checks below are skipped.
                return;
            }
        }
        //需要判断是否是管理员，才能设置其他人的信息
        if ("1".equals(AppPreferences.getPower(fragment.activity))) { //是管理员，可以编辑关系人信息
            // Only the exact string "1" counts as admin; a null power falls through to the phone
            // check.
            fragment.showLinkmanPopup(position);
        } else {
            // Other users may edit only the entry whose phone matches their own.
            if (SetAddressListFragment.linkmanList.get(position).getTel().equals(AppPreferences.getPhone(fragment.activity))) {
                // A null stored phone never equals the row's tel, so such a user only gets the
                // toast.
                fragment.showLinkmanPopup(position); //自己可以编辑自己的信息
            } else {
                //用户的用户权限是普通用户
                Toast.makeText(fragment.activity, R.string.administrator, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
