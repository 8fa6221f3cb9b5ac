/*
 * Shows a QR code built from a fixed URL with the stored serial id appended as the serial_id query
 * value. generateQrCode draws it when the screen opens. The "new code" button clears the image and
 * posts message 1 to the handler, which redraws it after a 300 ms delay.
 */
package com.lantelio.tanzl.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.base.BaseFragment;
import com.lantelio.tanzl.utils.QRcodeUtils;

/**
 * Description:设置二维码<br>
 */
public class SetTwoCodeFragment extends BaseFragment {

	@ViewInject(R.id.back_button)
	private LinearLayout backButton;

	@ViewInject(R.id.title_navigation_tv)
	private TextView titleView;
	
	@ViewInject(R.id.twocode_tv) 
	ImageView qrImage;
	
	@ViewInject(R.id.sent_others_tv)
	TextView sendOthersTv;
	
	@ViewInject(R.id.new_twocode_tv)
	TextView newCodeTv;
	
	@ViewInject(R.id.cancel_tv)
	TextView cancelTv;

	/**
	 * The view is measured with UNSPECIFIED specs to get its natural height before layout, and
	 * that height is the size passed to the QR encoder. A WriterException is ignored and leaves
	 * the image empty.
	 */
	@SuppressLint("NewApi")
	final void generateQrCode() {
		//画二维码
		try {
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			qrImage.measure(w, h);
			Bitmap qrBitmap = QRcodeUtils.createQRCode("https://www.baidu.com?serial_id="
					+ AppPreferences.getSerialId(activity.getApplicationContext()), qrImage.getMeasuredHeight());
			qrImage.setBackground(new BitmapDrawable(qrBitmap));
		} catch (WriterException e) {
		}
	}
	/**
	 * Message 1 redraws the code; every other message is ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				generateQrCode();
				break;
			default:
				break;
			}
		}
		
	};
	/**
	 * 方法或描述：初始化界面数据
	 */
	@Override
	public void initData() {
		titleView.setText(R.string.two_dimension_code);
		//生成二维码
		generateQrCode();
	}

	/**
	 * 方法或描述：事件响应
	 */
	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		sendOthersTv.setOnClickListener(this);
		newCodeTv.setOnClickListener(this);
		cancelTv.setOnClickListener(this);
	}

	/**
	 * 方法或描述：初始化控件
	 * 
	 * @param view
	 */
	@Override
	public void initView(View view) {
		ViewUtils.inject(this, view);

	}

	/**
	 * 方法或描述：标识该fragment
	 */
	@Override
	public int getPageType() {
		return 1;
	}

	/**
	 * 方法或描述：事件处理
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_button:
			activity.popStack(v);
			break;
		case R.id.new_twocode_tv:
			// Clearing first makes the image go blank until the delayed redraw, so the user sees
			// the code being rebuilt.
			qrImage.setBackground(null);
			handler.sendEmptyMessageDelayed(1, 300);
			break;
		case R.id.cancel_tv:
			activity.popStack(v);
			break;
		default:
			break;
		}
	}

	/**
	 * 方法或描述：渲染UI界面
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		return inflateView(inflater, R.layout.set_twocode_fragment);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page that onResume started under the same name.
		com.umeng.analytics.MobclickAgent.onPageEnd("SetTwoCodeFragment");
	}
			
	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("SetTwoCodeFragment");
	}


}
