/*
 * Runs the registration screen. requestVerifyCode disables the code button, creates a countdown
 * task and asks for a verification code for the entered phone. register checks the phone and
 * passwords, then sends the phone, the code and the MD5 of the password. sendLogin repeats the
 * signed login of LoginFragment without its input checks. Replies reach callback objects that hold
 * this fragment, and saveRegisteredUser stores the session, then opens MaxCardFragment.
 */
package com.lantelio.tanzl.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.base.BaseFragment;
import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.UserDTO;
import com.lantelio.tanzl.entity.LoginNumberEntity;
import com.lantelio.tanzl.net.HttpRequester;
import com.lantelio.tanzl.net.ResponseCallback;
import com.lantelio.tanzl.net.ServerConfig;
import com.lantelio.tanzl.response.TransferRequest;
import com.lantelio.tanzl.utils.PublicUtils;
import com.lantelio.tanzl.utils.PublicUtils.EncoderUtils;
import com.lantelio.tanzl.utils.PublicUtils.NetManager;
import com.lantelio.tanzl.utils.PublicUtils.StringUtils;
import com.lantelio.tanzl.widget.ActionCallback;
import com.lantelio.tanzl.widget.LoadingDialog;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

public class LoginRegisterFragment extends BaseFragment{
	@ViewInject(R.id.back_button)
	private LinearLayout backButton;
	@ViewInject(R.id.title_navigation_tv)
	TextView titleView;
	@ViewInject(R.id.username_et)
	EditText usernameEdit;
	@ViewInject(R.id.getcode_tv)
	TextView getCodeTv;
	@ViewInject(R.id.code_et)
	EditText codeEdit;
	@ViewInject(R.id.pwd_et)
	EditText passwordEdit;
	@ViewInject(R.id.sure_pwd_et)
	EditText surePasswordEdit;
	@ViewInject(R.id.wrong_tv)
	TextView wrongTv;
	@ViewInject(R.id.login_tv)
	TextView loginTv;
	@ViewInject(R.id.register_tv)
	TextView registerTv;
	/**
	 * requestVerifyCode cancels this instance and replaces it, so a request still in flight on the
	 * old one is dropped.
	 */
	HttpRequester requestClient;
	Dialog loadingDialog;
	Timer countdownTimer = new Timer();
	/**
	 * countdownTask receives a new CountdownTask on every code request, and countdownSeconds
	 * starts at 60.
	 */
	int countdownSeconds = 60;
	TimerTask countdownTask;
	ActionCallback dialogListener = new RegisterDialogCallback(this);
	 
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflateView(inflater, R.layout.login_register_fragment);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("LoginRegisterFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("LoginRegisterFragment");
	}

	@Override
	public int getFragmentType() {
		return 2;
	}

	@Override
	public void injectViews(View view) {
		ViewUtils.inject(this, view);
	}

	@Override
	public void setupViews() {
		requestClient = new HttpRequester(activity);
		backButton.setVisibility(View.GONE);
		titleView.setText(R.string.register);
		// Prefilled from the phone that the login screen last stored.
		usernameEdit.setText(AppPreferences.getPhone(activity));
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
		loginTv.setOnClickListener(this);
		registerTv.setOnClickListener(this);
		getCodeTv.setOnClickListener(this);
		usernameEdit.addTextChangedListener(new RegisterPhoneWatcher(this));
		passwordEdit.addTextChangedListener(new ConfirmPwdMismatchWatcher(this));
		surePasswordEdit.addTextChangedListener(new ConfirmPwdMatchWatcher(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_tv:
			activity.showFragment(LoginFragment.class, false, null);
			break;
		case R.id.register_tv:
			register();
			break;
		case R.id.getcode_tv:
			requestVerifyCode();
			break;
		}
	}

	/**
	 * The phone is validated before the passwords, and the network before both. A failure shows
	 * its message in wrongTv; only the network failure also cancels the dialog.
	 */
	final void register() {
		PublicUtils.ViewUtils.hideKeyBoard(activity, registerTv);
		if (!NetManager.isOpenNetwork(activity)) {
			Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
			if (loadingDialog != null) {
				loadingDialog.cancel();
			}
			return;
		} else if (!StringUtils.isPhone(usernameEdit.getText())) {
			wrongTv.setText(R.string.phone_error);
			return;
		}
		// Stored before the password checks, so a valid phone is kept even when registration stops
		// on a password error.
		AppPreferences.setPhone(activity, usernameEdit.getText().toString());
		if (this.passwordEdit.getText().toString().length() > 20||this.passwordEdit.getText().toString().length() <6) {
			wrongTv.setText(R.string.password_restriction);
			return;
		} else if (!passwordEdit.getText().toString()
				.equals(surePasswordEdit.getText().toString())) {
			wrongTv.setText(R.string.sure_pwd_error);
			return;
		}
		if ((loadingDialog == null) || (!loadingDialog.isShowing())) {
			loadingDialog = LoadingDialog.create(activity, dialogListener);
		}
		// Unlike login, the plain MD5 of the password is sent with no timestamp, together with the
		// code from codeEdit.
		String data = new Gson()
				.toJson(new LoginNumberEntity(usernameEdit.getText().toString(),
						"86", codeEdit.getText()
								.toString(), EncoderUtils.md5(passwordEdit
								.getText().toString()), 2, null, null, 0));
		TransferRequest localTransferRequest = new TransferRequest(activity,
				1,
				2,
				2, data);
		Type typeToken = new RegisterResponseType(this).getType();
		requestClient.send(localTransferRequest, new ResponseCallback(
				new RegisterCallback(this), typeToken, activity));
	}

	/**
	 * Uses the same sign as LoginFragment.login, md5(md5(password) + seconds), but skips field
	 * validation and does not create a loading dialog.
	 */
	final void sendLogin() {
		if (!NetManager.isOpenNetwork(activity)) {
			Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
			if (loadingDialog != null) {
				loadingDialog.cancel();
			}
			return;
		}
		AppPreferences.loginTimestamp = (int)(System.currentTimeMillis() / 1000L);
		// sign = md5(md5(password) + timestamp in seconds)
		String passwordMd5 = EncoderUtils.md5(passwordEdit.getText().toString());
		String sign = EncoderUtils.md5(passwordMd5 + AppPreferences.loginTimestamp);
		String data = new Gson().toJson(new LoginNumberEntity(usernameEdit.getText().toString(), "86", null,
				sign, 2, null, null, 0));
		TransferRequest localTransferRequest = new TransferRequest(activity,
				2, 2, 6, data);
		localTransferRequest.setProgress(1);
		Type typeToken = new LoginUserResponseType(this).getType();
		requestClient.send(localTransferRequest, new ResponseCallback(
				new LoginRegisterCallback(this), typeToken, activity));
	}

	//处理注册信息
	void saveRegisteredUser(UserDTO userDTO) {
		// Mirrors LoginFragment.saveLoginUser, storing the id, token, phone, server address and
		// the named local record. Instead of fetching the baby list, it moves on to
		// MaxCardFragment.
		AppPreferences.setUserId(activity.getApplicationContext(), userDTO.getUser()+"");
		AppPreferences.setToken(activity, userDTO.getLogin_token());
		AppPreferences.setPhone(activity, this.usernameEdit.getText()
				.toString());
		ServerConfig.server = userDTO.getServer();
		ServerConfig.ip = userDTO.getIp();
		ServerConfig.port = userDTO.getPort();
		userDTO.setName(this.usernameEdit.getText().toString());
		DbDao localDbDao = new DbDao(activity, UserDTO.class);
		DataManager.getInstance().save(localDbDao, userDTO);
		//进入管家卡
		goToMaxCard();
	}

	private void goToMaxCard() {
		Bundle localBundle = new Bundle();
		// The "flagt" flag is set to true for MaxCardFragment.
		localBundle.putBoolean("flagt", true);
		activity.showFragment(MaxCardFragment.class, true, localBundle);
	}

	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Stops the parent from intercepting this touch sequence, so a scrolling container does
		// not take over the gesture.
		v.getParent().requestDisallowInterceptTouchEvent(true);
		return super.onTouch(v, event);
	}

	/*
	 * 验证码
	 */
	private void requestVerifyCode() {
		// No loading dialog is created on this path, so a network failure has nothing to cancel.
		if (!NetManager.isOpenNetwork(activity)) {
			Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
			return;
		} else if (!StringUtils.isPhone(usernameEdit.getText())) {
			wrongTv.setText(R.string.phone_error);
			return;
		}
		// The button is disabled before sending, so repeated taps cannot start parallel code
		// requests.
		this.getCodeTv.setEnabled(false);
		countdownTask = new CountdownTask(this);
		if (requestClient != null) {
			requestClient.cancel();
		}
		requestClient = new HttpRequester(activity);
		// Only private fields are excluded here, whereas requestUserAbout also excludes protected
		// ones.
		Gson localGson = new GsonBuilder()
				.excludeFieldsWithModifiers(Modifier.PRIVATE)
				.create();
		String data = localGson.toJson(new LoginNumberEntity(this.usernameEdit.getText().toString(), "86", null,
				null, 2, null, null, 0));
		TransferRequest localTransferRequest = new TransferRequest(activity,
				3, 2, 1, data);
		Type typeToken = new CodeResponseType(this).getType();
		requestClient.send(localTransferRequest,
				new ResponseCallback(new SendCodeCallback(this), typeToken,
						activity));
	}
}
