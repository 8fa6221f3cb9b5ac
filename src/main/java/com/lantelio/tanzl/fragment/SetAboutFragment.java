/*
 * About screen with four tappable rows. Back pops the stack, the share row opens a share dialog of
 * type 1, and the agreement and contact rows push their own fragments through
 * mainActivity.showFragment. All clicks go to the single onClick switch, which is registered for
 * each row in bindListeners.
 */
package com.lantelio.tanzl.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.base.BaseFragment;
import com.lantelio.tanzl.widget.ShareCacheDialog;
import com.umeng.analytics.MobclickAgent;

public class SetAboutFragment extends BaseFragment{	
	@ViewInject(value = R.id.back_button)
	private LinearLayout back;
	@ViewInject(value=R.id.title_navigation_tv)
	TextView title;
	@ViewInject(value=R.id.share_friend_rl)
	RelativeLayout share;
	@ViewInject(value=R.id.agreement_rl)
	RelativeLayout agreement;
	@ViewInject(value=R.id.contact_us_rl)
	RelativeLayout contact;
	/**
	 * Holds the last share dialog shown, so that the next share tap can cancel it before opening a
	 * new one.
	 */
	ShareCacheDialog sharePopup;
	
	/**
	 * 展示分享popup
	 * @param type
	 */
	private void showSharePopup(int type){
		// Any earlier share dialog is cancelled first, so at most one is held in sharePopup.
		if(sharePopup != null)
			sharePopup.cancel();
		SharePopupListener callBack = new SharePopupListener(this);
		sharePopup = new ShareCacheDialog(mainActivity,R.layout.popwindow_share_or_cache,callBack,type,null,null);
		// The back key and taps outside the dialog do not dismiss it.
		sharePopup.setCancelable(false);
		sharePopup.setCanceledOnTouchOutside(false);
		sharePopup.show();
	}	
	 
	@Override
	public void setupViews() {
		title.setText(R.string.about);
		
	}
	 
	@Override
	public void bindListeners() {
		back.setOnClickListener(this);
		share.setOnClickListener(this);
		agreement.setOnClickListener(this);
		contact.setOnClickListener(this);
	}
	 
	@Override
	public void injectViews(View view) {
		ViewUtils.inject(this, view);

	}
	 
	@Override
	public int getFragmentType() {
		return 1;
	}
	
	/**
	 * Calls the base handler first, then dispatches on the id of the clicked row. Unknown ids do
	 * nothing.
	 */
	@Override 
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_button:
			mainActivity.popStack(v);
			break;
		case R.id.share_friend_rl:
			showSharePopup(1);
			break;
		case R.id.agreement_rl:
			mainActivity.showFragment(SetAgreementFragment.class, true, null);
			break;
		case R.id.contact_us_rl:
			mainActivity.showFragment(SetContactFragment.class, true, null);
			break;
		default:
			break;
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Views are injected later through injectViews, using the @ViewInject fields above.
		View view = inflateView(inflater, R.layout.set_aboutt_fragment);
		return view;
	}
	 
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SetAboutFragment");
	}
	 
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SetAboutFragment");
	}
}
