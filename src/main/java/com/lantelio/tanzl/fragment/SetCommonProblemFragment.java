/*
 * Shows the common-problem screen: a list fed by `problems` through CommonproblemAdapter, and two
 * tabs whose highlight switches on click. initData gives the adapter the shared list, highlights
 * the app tab, then adds one sample entry and refreshes the adapter. The back button pops this
 * screen.
 */
package com.lantelio.tanzl.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.adapter.CommonproblemAdapter;
import com.lantelio.tanzl.base.BaseFragment;
import com.lantelio.tanzl.dto.CommonproblemDTO;

import java.util.ArrayList;
import java.util.List;

public class SetCommonProblemFragment extends BaseFragment {

    @ViewInject(R.id.title_navigation_tv)
    TextView            titleText        = null;
    @ViewInject(R.id.problem_list)
    ListView            problemList;
    @ViewInject(R.id.back_button)
    private LinearLayout backButton      = null;
    @ViewInject(R.id.app_problem_rl)
    RelativeLayout appProblemLayout;
    @ViewInject(R.id.wacth_problem_rl)
    RelativeLayout      watchProblemLayout;
    
    /**
     * The adapter holds this list, so an entry added here shows up once notifyDataSetChanged is
     * called.
     */
    List<CommonproblemDTO> problems        = new ArrayList<CommonproblemDTO>();
    CommonproblemAdapter   adapter;
    
    @Override
    public void initView(View contentView) {
        ViewUtils.inject(this, contentView);
        
    }
    
    @Override
    public void initData() {
        this.titleText.setText(R.string.common_problem);
        adapter = new CommonproblemAdapter(activity, 1);
        adapter.setData(problems);
        this.problemList.setAdapter(adapter);
      
        // The app tab starts highlighted and the watch tab starts plain.
        appProblemLayout.setBackgroundResource(R.color.background_little_blue);
        watchProblemLayout.setBackground(null);
        addSampleProblem();
    }
    
    @Override
    public void initListener() {
        this.backButton.setOnClickListener(this);
        this.appProblemLayout.setOnClickListener(this);
        this.watchProblemLayout.setOnClickListener(this);        
    }
    
    private void addSampleProblem(){
        // Adds a single fixed entry and then tells the adapter to redraw.
        problems.add(new CommonproblemDTO("\u6807\u9898"));
        adapter.notifyDataSetChanged();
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
                activity.popStack(target);
                break;
                
            // A tab click swaps only the highlight; the list contents stay the same.
            case R.id.app_problem_rl:
                appProblemLayout.setBackgroundResource(R.color.background_little_blue);
                watchProblemLayout.setBackground(null);
                break;
            case R.id.wacth_problem_rl: 
                watchProblemLayout.setBackgroundResource(R.color.background_little_blue);
                appProblemLayout.setBackground(null);
                break;
        }
        
    }
    
    // ----------------------------------------------------------
    // 获取需要显示的View
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflateView(inflater, R.layout.set_commonproblem_fragment);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Reports the page end to Umeng analytics; onResume reports the matching start.
        com.umeng.analytics.MobclickAgent.onPageEnd("SetCommonProblemFragment");
    }
    
    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("SetCommonProblemFragment");
    }
    
}
