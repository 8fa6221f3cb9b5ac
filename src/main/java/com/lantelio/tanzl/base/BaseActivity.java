/*
 * Base of the activity. It registers each instance with ApplyApplication on create, removes it on
 * destroy, and sends the back key through the top screen's backCode.
 */
package com.lantelio.tanzl.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.ApplyApplication;
import com.lantelio.tanzl.activity.MainActivity;

/**
 * Base of the activity. The subclass calls initialize() once its content view is set; it runs
 * initView, initData and initListener in that order. The back key goes to the screen on top (the
 * fragment tagged with the last entry of AppPreferences.fragmentTags), see BaseFragment.backCode.
 */
public abstract class BaseActivity extends FragmentActivity {

	public abstract void initView();

	public abstract void initData();

	public abstract void initListener();

	protected void initialize() {
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration comes after super.onCreate, and onDestroy removes the activity before
		// super.onDestroy, so the application's list tracks the activity's whole lifetime.
		ApplyApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		ApplyApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Fragment top = null;
		// If no tags are recorded, or the tagged fragment is missing or is not a BaseFragment, the
		// activity's default back handling runs.
		if (AppPreferences.fragmentTags != null && AppPreferences.fragmentTags.size() > 0) {
			top = getSupportFragmentManager().findFragmentByTag(
					AppPreferences.fragmentTags.get(AppPreferences.fragmentTags.size() - 1));
		}
		if (!(top instanceof BaseFragment)) {
			super.onBackPressed();
			return;
		}
		switch (((BaseFragment) top).backCode()) {
		// Code 1 pops the screen stack through a cast to MainActivity, so the subclass must be
		// MainActivity or the cast throws.
		case 1:
			((MainActivity) this).popStack(null);
			break;
		case 2:
			finish();
			break;
		// Code 0 and any unknown code also land here and do nothing.
		default:
			// 3: the screen has handled it
			break;
		}
	}
}
