/*
 * Static contact screen: initData sets the title, the back button pops the screen, and pause and
 * resume report page end and start to Umeng analytics.
 */
package com.lantelio.tanzl.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.base.BaseFragment;

public class SetContactFragment extends BaseFragment {
    
    @ViewInject(R.id.back_button)
    private LinearLayout backButton = null;
    @ViewInject(R.id.title_navigation_tv)
    private TextView     titleText  = null;
    
    @Override
    public void initView(View contentView) {
        ViewUtils.inject(this, contentView);
        
    }
    
    @Override
    public void initData() {
        // The title is the only content set in code; everything else comes from the inflated
        // layout.
        this.titleText.setText(R.string.contact_us);
    }
    
    @Override
    public void initListener() {
        this.backButton.setOnClickListener(this);
    }
    
    // 定义返回的操作
    @Override
    public int handleBackPress() {
        return 1;
    }
    
    // 点击某个操作选项
    @Override
    public void onClick(View target) {
        super.onClick(target);
        switch (target.getId()) {
            case R.id.back_button: // 返回操作
                // The back button pops the stack directly; handleBackPress only returns 1.
                activity.popStack(target);
                break;
        }
        
    }
    
    // ----------------------------------------------------------
    // 获取需要显示的View
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflateView(inflater, R.layout.setcontact_fragment);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("SetContactFragment");
    }
    
    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("SetContactFragment");
    }
    
}
