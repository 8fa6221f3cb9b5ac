/*
 * Item-tap listener for SetAddAddressListFragment's list. It hands the tapped position back to the
 * fragment, which decides what to do with that row.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lantelio.tanzl.utils.PublicUtils.StringUtils;

/**
 * 用于区分绑定用户和添加列表
 */
class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final SetAddAddressListFragment setAddAddressListFragment;

    AddressItemClickListener(SetAddAddressListFragment setaddaddresslistfragment) {
        setAddAddressListFragment = setaddaddresslistfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> item, View parent, int position, long arg3) {
        // Without data a tap opens the add-contact dialog; with it the tap goes to requestRelation.
        if (StringUtils.isEmpty(setAddAddressListFragment.data)) {
            // position is the adapter row index and is passed on unchanged to either path.
            setAddAddressListFragment.showLinkmanDialog(position);
        } else {
            setAddAddressListFragment.requestRelation(position);
        }
    }
}
