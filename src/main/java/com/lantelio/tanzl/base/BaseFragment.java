/*
 * Base of every screen. On attach it casts its host to MainActivity and exposes it under two field
 * names. After inflation it runs the hook chain, gated by a pending flag, and it works out the
 * back-key code from a chain of hooks with different names. It also serves as click and touch
 * listener, with defaults that do nothing.
 */
package com.lantelio.tanzl.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.lantelio.tanzl.activity.MainActivity;

/**
 * Base of every screen. onCreateView calls inflateView, which inflates the layout and runs the
 * inject hook; once the activity is created, the data hook and then the listener hook run, once
 * for each inflated view (screens that keep their view across re-creation get them only once).
 * Each role has several hook names; a screen overrides one name per role and the others stay empty.
 *
 * The back key: the activity asks the top screen for backCode(): 1 = close this screen, 2 = leave
 * the app (a root screen), 3 = the screen has handled it.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener,
		View.OnTouchListener {

	/**
	 * Both fields hold the same MainActivity, set in onAttach; the attaching activity must be a
	 * MainActivity or the cast throws.
	 */
	public MainActivity activity;
	public MainActivity mainActivity;
	/**
	 * inflateView sets this and onActivityCreated clears it, so the hooks run only after a fresh
	 * inflation. A fragment that returns a kept view without inflating again skips them.
	 */
	private boolean hooksPending;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
		this.mainActivity = this.activity;
	}

	public View inflateView(LayoutInflater inflater, int layoutId) {
		View view = inflater.inflate(layoutId, null);
		injectViews(view);
		// Set after injection, so the hooks that follow always see the injected views.
		hooksPending = true;
		return view;
	}

	/**
	 * Alias of inflateView; a subclass may call either name.
	 */
	public View inflate(LayoutInflater inflater, int layoutId) {
		return inflateView(inflater, layoutId);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (hooksPending) {
			hooksPending = false;
			initData();
			loadData();
			setupViews();
			populateText();
			initView();
			initListener();
			initListeners();
			bindListeners();
			setListeners();
			setClickListeners();
		}
	}

	// inject views (ViewUtils.inject(this, view))
	public void injectViews(View view) {
		// By default injection hands the view to initView(View), so a screen can override either
		// method.
		initView(view);
	}

	public void initView(View view) {
	}

	// fill data
	public void initData() {
	}

	public void loadData() {
	}

	public void setupViews() {
	}

	public void populateText() {
	}

	public void initView() {
	}

	// set listeners
	public void initListener() {
	}

	public void initListeners() {
	}

	public void bindListeners() {
	}

	public void setListeners() {
	}

	public void setClickListeners() {
	}

	/**
	 * What the back key does on this screen. Each name below returns 0 unless the screen overrides
	 * it, so exactly the overridden one runs, and only once.
	 */
	public int backCode() {
		// Example: a screen that overrides only handleBackPress to return 3 gets 0 from the first
		// three names, then 3, and onBack is never called.
		int code = getFragmentType();
		if (code == 0) {
			code = getPageType();
		}
		if (code == 0) {
			code = onBackPressed();
		}
		if (code == 0) {
			code = handleBackPress();
		}
		if (code == 0) {
			code = onBack();
		}
		return code;
	}

	public int getFragmentType() {
		return 0;
	}

	public int getPageType() {
		return 0;
	}

	public int onBackPressed() {
		return 0;
	}

	public int handleBackPress() {
		return 0;
	}

	public int onBack() {
		return 0;
	}

	@Override
	public void onClick(View v) {
	}

	// false: the view goes on handling the touch itself.
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
