/*
 * Shows a live camera preview with an animated scan line and sets up a ZBar ImageScanner that
 * scans every third row and column. The preview and autofocus callbacks live in helper classes
 * built with this fragment. The camera is held only between setupViews and the next onPause or
 * onDestroy; onResume rebuilds the whole setup only if a camera was held at pause. A short beep
 * player is prepared only when the ringer is in normal mode. Leaving the screen pops the back
 * stack entry tracked in AppPreferences.fragmentTags.
 */
package com.lantelio.tanzl.fragment;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.base.BaseFragment;
import com.lantelio.tanzl.utils.CameraPreview;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;

/**
 * Screen that shows the camera preview and scans codes with the ZBar ImageScanner. The camera is
 * opened in setupViews, released on pause and opened again on resume, and released in onDestroy.
 */
public class MaxCardFragment extends BaseFragment {
	Camera camera;
	ImageScanner scanner;
	Handler handler;
	boolean returnToCaller=false;
	boolean scanning=true;
	View rootView;
	
	/*帧布局*/
	@ViewInject(R.id.cameraPreview)
	FrameLayout previewContainer;
	@ViewInject(R.id.back_button)
	private LinearLayout back;
	@ViewInject(R.id.title_navigation_tv)
	private TextView title;
	@ViewInject(R.id.capture_scan_line)
	ImageView mQrLineView;
	@ViewInject(R.id.capture_crop_layout)
	RelativeLayout mCropLayout;
	/*属性*/
	boolean mPreviewing = true;
	/*暂停时释放了相机，恢复时重新打开*/
	boolean cameraPaused = false;
	private CameraPreview mPreview;
	private MediaPlayer mediaPlayer;
	private boolean playBeep = true;
	 	
	 static {
	        // Runs once when the class is first loaded, so the native library is in place before
	        // any ImageScanner is built in setupViews.
	        System.loadLibrary("iconv");
	 }
	 
	 /**
	  * Returns null instead of throwing when the camera can't be opened. setupViews then fails on
	  * its first call on the null camera, and its catch shows the error toast.
	  */
	 public static Camera openCamera() {
			Camera result = null;
			try {
				result = Camera.open();
			} catch (Exception e) {
			}
			
			return result;
		}


		/**
		 * The preview callback is cleared before release so no frame reaches the scanner after the
		 * camera is gone. Setting camera to null makes repeat calls from onPause and onDestroy do
		 * nothing.
		 */
		final void releaseCamera() {
			try {
				if (camera != null) {
					mPreviewing = false;
					camera.setPreviewCallback(null);
					camera.release();
					camera = null;
				}
			} catch (Exception e) {
			}
		}
	 
		private void initBeepPlayer() {
			// Builds the player at most once, and only while playBeep is true. setupViews clears
			// playBeep first when the ringer is silent or on vibrate.
			if (playBeep && mediaPlayer == null) {
				mainActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setOnCompletionListener(beepCompletionListener);

				AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
				try {
					// The raw resource is read through its offset and length within the APK's file
					// descriptor. The descriptor is closed on both the success and the failure
					// path.
					mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
					file.close();
					mediaPlayer.setVolume(0.10f, 0.10f);
					mediaPlayer.prepare();
				} catch (IOException e) {
					// On failure the player is released and set to null, so playBeepAndVibrate
					// skips the sound but still vibrates.
					mediaPlayer.release();
					mediaPlayer = null;
					try {
						file.close();
					} catch (IOException closeFailed) {
					}
				}
			}
		}
		
		 final void playBeepAndVibrate() {
		        if (playBeep && mediaPlayer != null) {
		            mediaPlayer.start();
		        }
		       // Vibrates for 200 ms whether or not a beep was played.
		       Vibrator vibrator = (Vibrator) mainActivity
		                .getSystemService(Context.VIBRATOR_SERVICE);
		        vibrator.vibrate(200L);
		    }
		 
		 // 扫描框在预览中的区域，限制在预览尺寸之内
		 public Rect getCropRect(int previewWidth,int previewHeight) {
			Rect r=new Rect();
			
			int width=mCropLayout.getWidth();
			int height=mCropLayout.getHeight();
			float x=mCropLayout.getX();
			float y=mCropLayout.getY();
			
			int left = (int) x;
			int top = (int) y;
			int right = left+width;
			int bottom = top+height;
			left = left<0?0:left;
			top = top >=0 ? top:0;
			right = right<=previewWidth? right:previewWidth;
			bottom = bottom<=previewHeight? bottom:previewHeight;
			r.set(left, top, right, bottom);
				
		 	return r;
		 } 
	 
	@Override
	public void setupViews() {
		title.setText(R.string.scan_two_code);
		ScanPreviewCallback previewCb = new ScanPreviewCallback(this);     
			
		// Scales only the Y axis from 0 to 1 and restarts every 1200 ms, so the scan line sweeps
		// downward repeatedly.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
		scaleAnimation.setRepeatCount(Animation.INFINITE);
		scaleAnimation.setRepeatMode(Animation.RESTART);
		scaleAnimation.setInterpolator(new LinearInterpolator());
		scaleAnimation.setDuration(1200L);
		mQrLineView.startAnimation(scaleAnimation);
		try{
			handler = new Handler();
			camera = openCamera();
			scanner = new ImageScanner();
			scanner.setConfig(0, Config.X_DENSITY, 3);
			scanner.setConfig(0, Config.Y_DENSITY, 3);
			// The CameraPreview view is added to the container before startPreview. onResume
			// removes it before calling this method again, so only one preview view is attached at
			// a time.
			mPreview = new CameraPreview(mainActivity, camera, previewCb, autoFocusCB);
			previewContainer.addView(mPreview);
			// start preview and autofocus
			camera.setPreviewCallback(previewCb);
			camera.startPreview();
			mPreviewing = true;
			camera.autoFocus(autoFocusCB);
		}catch(Exception e){
			Toast.makeText(mainActivity, R.string.open_camera, Toast.LENGTH_LONG).show();
			mainActivity.popStack(back);
		}
		AudioManager audioService = (AudioManager) mainActivity.getSystemService(Context.AUDIO_SERVICE);
		if(audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL){
			playBeep = false;
		}
		initBeepPlayer();
		// With no arguments, returnToCaller keeps its earlier value, which starts as false.
		if(getArguments() != null){
			returnToCaller = getArguments().getBoolean("flagt");
		}
	}

	@Override
	public void bindListeners() {
		back.setOnClickListener(this);
	}

	@Override
	public void injectViews(View view) {
		ViewUtils.inject(this, view);
	}

	@Override
	public int getFragmentType() {
		// Getting the type also pops a tracked fragment as a side effect.
		popScanStack();
		return 3;
	}
	/**
	 * Pops one fragment only when AppPreferences.fragmentTags is non-empty, and drops its last entry
	 * so the two stay in step.
	 */
	public void popScanStack(){
		try{
			if(AppPreferences.fragmentTags!=null && AppPreferences.fragmentTags.size()>0){
				mainActivity.getSupportFragmentManager().popBackStack();
				AppPreferences.fragmentTags.remove(AppPreferences.fragmentTags.size()-1);
			}
		}catch (Exception e) {
		}
	}
	 
	@Override 
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_button:
			popScanStack();
			break;
		default:
			break;
		}
		
	}
	
	Handler uiHandler = new ScanTimeoutHandler(this);    
    
    Runnable scanRunnable = new ScanRunnable(this);
	Image scanImage;
	int scanCounter;
	Camera.AutoFocusCallback autoFocusCB = new AutoFocusListener(this);

	private final MediaPlayer.OnCompletionListener beepCompletionListener = new BeepCompletionListener(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is cached across view recreation. It is detached from any former
		// parent first, because Android refuses to add a view that already has a parent.
		if(rootView==null){
			rootView = inflateView(inflater, R.layout.maxcard_fragment);
		}
		
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseCamera();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Records whether a camera was actually held, so that onResume rebuilds the setup only
		// when something was released here.
		cameraPaused = camera != null;
		releaseCamera();
		MobclickAgent.onPageEnd("MaxCardFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		if (cameraPaused) {
			cameraPaused = false;
			// The old preview still refers to the released camera, so it is removed before
			// setupViews adds a new one.
			previewContainer.removeView(mPreview);
			setupViews();
		}
		if(MainFragment.instance!=null)
			MainFragment.instance.mapView.setVisibility(View.INVISIBLE);
		MobclickAgent.onPageStart("MaxCardFragment");
	}	
	

}
