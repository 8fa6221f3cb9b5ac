/*
 * Shows the agreement by loading an HTML page bundled in the app's assets into a WebView; the back
 * button pops the fragment stack, and page start and end are reported to analytics in onResume and
 * onPause.
 */
package com.lantelio.tanzl.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public class SetAgreementFragment extends BaseFragment {

	@ViewInject(R.id.back_button)
	private LinearLayout backButton;
	@ViewInject(R.id.title_navigation_tv)
	TextView titleText;
	@ViewInject(R.id.agreement_wv)
	WebView agreementWebView;

	@Override
	public void injectViews(View ownerView) {
		ViewUtils.inject(this, ownerView);
	}

	@Override
	public int getFragmentType() {
		return 1;
	}

	@Override
	public void initData() {
		titleText.setText(R.string.agreement);
		// These three JavaScript interface names are removed before the page loads, so the page
		// cannot reach objects under those names.
		agreementWebView.removeJavascriptInterface("accessibility");
		agreementWebView.removeJavascriptInterface("accessibilityTraversal");
		agreementWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		// The page is read from the app's assets folder, so no network is needed.
		agreementWebView.loadUrl("file:///android_asset/index.html");
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_button:
			activity.popStack(v);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflateView(inflater, R.layout.set_agreement_fragment);
	}

	@Override
	public void onResume() {
		super.onResume();
		// This call and onPageEnd in onPause bracket the analytics timing for this screen.
		MobclickAgent.onPageStart("SetAgreementFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SetAgreementFragment");
	}

}
