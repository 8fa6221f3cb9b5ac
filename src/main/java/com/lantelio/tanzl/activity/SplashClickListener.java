/*
 * Click listener for the splash views: tapping either picture pauses or resumes its own animation,
 * and tapping the experience text skips straight to MainActivity.
 */
package com.lantelio.tanzl.activity;

import android.content.Intent;
import android.view.View;

import com.lantelio.tanzl.R;

class SplashClickListener implements View.OnClickListener {

	final SplashActivity activity;
	SplashClickListener(SplashActivity splashActivity) {
		activity = splashActivity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mother_iv:
			// 切换动画
			activity.toggleAnimation(activity.motherAnimation);
			break;

		case R.id.children_iv:
			// 切换动画
			activity.toggleAnimation(activity.childrenAnimation);
			break;

		case R.id.splash_experience_tv:
			// 点击跳过
			activity.experienceTv.setEnabled(false);
			// 暂停动画
			if (activity.childrenAnimation != null
					&& activity.motherAnimation != null) {
				activity.childrenAnimation.stop();
				activity.motherAnimation.stop();
			}
			// The text is disabled before this start, so a repeated tap cannot launch MainActivity
			// again before finish takes effect.
			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.finish();
			break;

		default:
			break;
		}
	}

}
