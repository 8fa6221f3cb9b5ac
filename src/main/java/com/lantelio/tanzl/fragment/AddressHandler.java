/*
 * Handles two messages for SetAddAddressListFragment: 1 after a successful bind, 2 to reload its
 * baby list. On a bind it shows a toast, then walks the shared AppPreferences.fragmentTags list
 * from newest to oldest, removing each fragment the manager still finds along with its tag.
 * hasFlag chooses between two paths: clear every tagged fragment and show MainFragment, or ask
 * MainFragment to refresh and stop at its tag. Other message codes are ignored.
 */
package com.lantelio.tanzl.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.R;

/**
 * 绑定成功后清理页面栈；收到消息2时重新加载列表
 */
class AddressHandler extends Handler {
    final SetAddAddressListFragment setAddAddressListFragment;

    AddressHandler(SetAddAddressListFragment setaddaddresslistfragment) {
        setAddAddressListFragment = setaddaddresslistfragment;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                Toast.makeText(setAddAddressListFragment.activity,
                        R.string.bund_succeed, Toast.LENGTH_SHORT).show();
                FragmentManager manager = setAddAddressListFragment.activity.getSupportFragmentManager();
                if (setAddAddressListFragment.hasFlag) {
                    // Walking backward means removing index i only shifts entries already visited.
                    // A tag whose fragment is no longer found stays in the list.
                    for (int i = AppPreferences.fragmentTags.size() - 1; i >= 0; i--) {
                        Fragment fragment = manager.findFragmentByTag(AppPreferences.fragmentTags.get(i));
                        if (fragment != null) {
                            manager.beginTransaction().remove(fragment).commit();
                            AppPreferences.fragmentTags.remove(i);
                        }
                    }

                    setAddAddressListFragment.activity.showFragment(MainFragment.class, false, null);
                } else {
                    // MainFragment may not exist yet, so the refresh message is only sent when its
                    // static instance is set.
                    if (MainFragment.instance != null) {
                        MainFragment.instance.refreshHandler.sendEmptyMessage(2);
                    }
                    for (int i = AppPreferences.fragmentTags.size() - 1; i >= 0; i--) {
                        Fragment fragment = manager.findFragmentByTag(AppPreferences.fragmentTags.get(i));
                        // Breaking at MainFragment's tag keeps MainFragment and every fragment
                        // added before it.
                        if ("com.lantelio.tanzl.fragment.MainFragment".equals(AppPreferences.fragmentTags.get(i))) {
                            break;
                        }
                        if (fragment != null) {
                            manager.beginTransaction().remove(fragment).commit();
                            AppPreferences.fragmentTags.remove(i);
                        }
                    }
                }

                break;
            case 2:
                // CodeResponseCallback sends this message after it saves a newly bound baby.
                setAddAddressListFragment.loadBabyList();
                break;
        }
    }

}
