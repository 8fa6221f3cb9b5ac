/*
 * Launch screen: with no user in the local database it shows looping mother and child animations
 * that stop after five seconds and lets the user skip to MainActivity; with a stored user it opens
 * MainActivity at once and finishes. SplashHandler stops the animations and SplashClickListener
 * handles taps, both reading the animation fields set here.
 */
package com.lantelio.tanzl.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.UserDTO;

import java.util.List;

/**
 * 启动页
 * 
 */
public class SplashActivity extends Activity {
	@ViewInject(R.id.mother_iv) ImageView motherIv;// 妈妈
	@ViewInject(R.id.children_iv) ImageView childrenIv;// 孩子	
	@ViewInject(R.id.splash_experience_tv) TextView experienceTv;

	AnimationDrawable motherAnimation;// 妈妈动画
	AnimationDrawable childrenAnimation;// 孩子动画
	
	Handler handler = new SplashHandler(this);

	/**
	 * 妈妈与孩子动画
	 */
	public void startAnimations() {
		// 注入view
		ViewUtils.inject(this);
		// 初始化动画
		motherIv.setBackgroundResource(R.anim.mother_icon);
		// getBackground returns the drawable set from the resource just above, so the cast needs
		// that resource to be an animation-list.
		motherAnimation = (AnimationDrawable) motherIv.getBackground();
		motherAnimation.setOneShot(false);
		motherAnimation.start();
		childrenIv.setBackgroundResource(R.anim.children_icon);
		childrenAnimation = (AnimationDrawable) childrenIv.getBackground();
		childrenAnimation.setOneShot(false);
		childrenAnimation.start();
		// Message 1 stops the mother animation and message 2 the child one, both after 5000 ms.
		handler.sendEmptyMessageDelayed(1, 5000);
		handler.sendEmptyMessageDelayed(2, 5000);
	}

	/**
	 * 切换动画
	 * 
	 * @param animation
	 *            动画
	 */
	public void toggleAnimation(AnimationDrawable animation) {
		if (animation != null) {
			if (animation.isRunning()) {
				animation.stop();
			} else {
				animation.start();
			}
		}
	}

	/**
	 * 点击事件
	 */
	public void bindClickListeners() {
		SplashClickListener splashClickListener = new SplashClickListener(this);
		motherIv.setOnClickListener(splashClickListener);
		childrenIv.setOnClickListener(splashClickListener);
		experienceTv.setOnClickListener(splashClickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DbDao<UserDTO> userDao = new DbDao<>(this, UserDTO.class);
		List<UserDTO> userList = userDao.findAll();

		// 判断是否存有用户信息
		if (userList == null || userList.size() == 0) {// 没有存有用户信息
			// The layout must be set before startAnimations, whose ViewUtils.inject fills the
			// annotated view fields from it.
			setContentView(R.layout.activity_splash);
			startAnimations();
			bindClickListeners();
		} else {// 存有
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

}
