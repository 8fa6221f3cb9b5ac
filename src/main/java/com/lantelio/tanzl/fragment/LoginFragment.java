/*
 * Runs the login screen. setupViews fills the phone field from preferences or the SIM line number,
 * and the password from the local user record; with a saved value and no record, it logs in at
 * once. login checks the input, signs the password with a timestamp and sends it through the
 * shared requestClient. Each response goes to a callback object that holds this fragment.
 * saveLoginUser stores the session and server address and then calls fetchUserInfo, whose baby
 * list handleBabyList reduces to one active entry before opening the main screen.
 */
package com.lantelio.tanzl.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.base.BaseFragment;
import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.dto.UserDTO;
import com.lantelio.tanzl.entity.LoginNumberEntity;
import com.lantelio.tanzl.entity.UserAboutEntity;
import com.lantelio.tanzl.net.HttpRequester;
import com.lantelio.tanzl.net.ResponseCallback;
import com.lantelio.tanzl.net.ServerConfig;
import com.lantelio.tanzl.response.TransferRequest;
import com.lantelio.tanzl.utils.PublicUtils;
import com.lantelio.tanzl.utils.PublicUtils.EncoderUtils;
import com.lantelio.tanzl.utils.PublicUtils.NetManager;
import com.lantelio.tanzl.utils.PublicUtils.StringUtils;
import com.lantelio.tanzl.widget.ActionCallback;
import com.lantelio.tanzl.widget.ChangePasswordDialog;
import com.lantelio.tanzl.widget.LoadingDialog;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.List;

public class LoginFragment extends BaseFragment {
	@ViewInject(R.id.back_button)
	private LinearLayout backButton;
	@ViewInject(R.id.title_navigation_tv)
	TextView titleView;
	@ViewInject(R.id.username_et)
	EditText usernameEdit;
	@ViewInject(R.id.pwd_et)
	EditText passwordEdit;
	@ViewInject(R.id.forget_password_tv)
	TextView forgetPasswordTv;
	@ViewInject(R.id.wrong_tv)
	TextView wrongTv;
	@ViewInject(R.id.login_tv)
	TextView loginTv;
	@ViewInject(R.id.register_tv)
	TextView registerTv;
	/**
	 * Created in setupViews and reused by login, fetchUserInfo and submitPasswordChange;
	 * requestUserAbout builds its own instance instead.
	 */
	HttpRequester requestClient;
	ChangePasswordDialog changePasswordDialog;
	/**
	 * Created lazily by login and reused while still showing; the network-failure branches cancel
	 * it so a spinner is not left on screen.
	 */
	Dialog loadingDialog;
	ActionCallback dialogListener = new LoginDialogCallback(this);

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflateView(inflater, R.layout.login_fragment);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("LoginFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("LoginFragment");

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
		// Seeds the preference with "0" only when it is empty, so an existing value is never
		// overwritten.
		if (StringUtils.isEmpty(AppPreferences.getMytime(activity))) {
			AppPreferences.setMytime(activity, "0");
		}
		requestClient = new HttpRequester(activity);
		backButton.setVisibility(View.GONE);
		titleView.setText(R.string.login);
		// Only when the stored phone fails isPhone is it cleared and the SIM line number tried
		// instead.
		if (!StringUtils.isPhone(AppPreferences.getPhone(activity))) {
			AppPreferences.setPhone(activity, null);
			TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
			String mobileNumber = telephonyManager.getLine1Number();
			String deviceId = telephonyManager.getDeviceId();
			if (!StringUtils.isEmpty(mobileNumber)) {
				if (StringUtils.isPhone(mobileNumber)) {
					AppPreferences.setAreaCode(activity, deviceId.substring(0, 1));
					AppPreferences.setPhone(activity, mobileNumber);
					LogUtils.e("本机号" + mobileNumber);
				} else {
					// number carries a prefix: characters 1..2 are the area code, the rest is the phone
					AppPreferences.setAreaCode(activity, mobileNumber.substring(1, 3));
					// For "+86" followed by an 11-digit number, substring(1, 3) gives "86" and
					// substring(3) the 11 digits; if that remainder still fails isPhone, the
					// stored phone becomes an empty string rather than null.
					String phone = mobileNumber.substring(3);
					if (StringUtils.isPhone(phone)) {
						AppPreferences.setPhone(activity, phone);
					}else{
						AppPreferences.setPhone(activity, "");
					}
					LogUtils.e("本机号" + mobileNumber.substring(1, 3) + "    " + mobileNumber.substring(3));
				}
			}
		}
		DbDao dbDao = new DbDao(activity, UserDTO.class);
		// saveLoginUser stores each logged-in user with name set to the entered phone, so this
		// lookup finds the record from an earlier login on this device.
		UserDTO localUserDTO = (UserDTO)dbDao.findBy("name", AppPreferences.getPhone(activity));
		usernameEdit.setText(AppPreferences.getPhone(activity));
		if (localUserDTO != null) {
			passwordEdit.setText(localUserDTO.getPwd());
		}
		else if (!StringUtils.isEmpty(AppPreferences.getIsLogin(activity.getApplicationContext()))) {
			passwordEdit.setText(AppPreferences.getIsLogin(activity.getApplicationContext()));
			login();
		}
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
		forgetPasswordTv.setOnClickListener(this);
		loginTv.setOnClickListener(this);
		registerTv.setOnClickListener(this);
		// One watcher instance serves both fields.
		PhoneTextWatcher localPhoneTextWatcher = new PhoneTextWatcher(this);
		usernameEdit.addTextChangedListener(localPhoneTextWatcher);
		passwordEdit.addTextChangedListener(localPhoneTextWatcher);
	}

	/**
	 * 登录
	 */
	final void login() {
		// Order matters: the keyboard is hidden, the network is checked, then the phone, then the
		// password length. A length of 5 or 21 is rejected and 6 through 20 pass; each failure
		// shows its message in wrongTv and sends nothing.
		PublicUtils.ViewUtils.hideKeyBoard(activity, loginTv);
		if (!NetManager.isOpenNetwork(activity)) {
			Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
			if (loadingDialog != null) {
				loadingDialog.cancel();
			}
			return;
		}
		if (!StringUtils.isPhone(this.usernameEdit.getText())) {
			this.wrongTv.setText(R.string.phone_error);
			return;
		}else if (this.passwordEdit.getText().toString().length()>20||this.passwordEdit.getText().toString().length()<6) {
			this.wrongTv.setText(R.string.password_restriction);
			return;
		}
		// Avoids stacking a second loading dialog over one that is already visible.
		if ((loadingDialog == null) || (!loadingDialog.isShowing())) {
			loadingDialog = LoadingDialog.create(activity, dialogListener);
		}
		// The phone is saved before the response arrives, so it persists even if the login then
		// fails.
		AppPreferences.setPhone(activity, this.usernameEdit.getText().toString());
		// Static and in whole seconds; the same value goes into the sign just below, so it must be
		// set before sign is computed.
		AppPreferences.loginTimestamp = (int)(System.currentTimeMillis() / 1000L);
		// sign = md5(md5(password) + timestamp in seconds)
		String passwordMd5 = EncoderUtils.md5(passwordEdit.getText().toString());
		String sign = EncoderUtils.md5(passwordMd5 + AppPreferences.loginTimestamp);
		// Only the sign travels, not the password or its plain hash; the area code is always sent
		// as "86".
		String data = new Gson().toJson(new LoginNumberEntity(usernameEdit.getText().toString(), "86", null,
				sign, 2, null, null, 0));
		TransferRequest localTransferRequest = new TransferRequest(activity,
				1,
				2,
				6, data);
		localTransferRequest.setProgress(1);
		// The helper's type tells ResponseCallback how to parse the reply before LoginCallback
		// gets it.
		Type typeToken = new UserResponseType(this).getType();
		requestClient.send(localTransferRequest, new ResponseCallback(
				new LoginCallback(this), typeToken, activity));
	}

	/**
	 * Reached from saveLoginUser after ServerConfig has been overwritten; the request carries no
	 * body and its list goes to BabyListCallback.
	 */
	final void fetchUserInfo() {
		if (!NetManager.isOpenNetwork(activity)) {
			Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
			if (loadingDialog != null) {
				loadingDialog.cancel();
			}
			return;
		}
		TransferRequest localTransferRequest = new TransferRequest(activity, 31,
				3,
				1, null);
		Type typeToken = new BabyListResponseType(this).getType();
		requestClient.send(localTransferRequest, new ResponseCallback(
				new BabyListCallback(this), typeToken, activity));
	}

	/**
	 * The first pass demotes every active entry after the first to 2, so [1,1,0,1] becomes
	 * [1,2,0,2]. The second pass stores the serial id and user type of the one left and opens
	 * MainFragment. The whole list is saved either way.
	 */
	public void handleBabyList(List<BabyDTO> babies) {
		int activeCount = 0;
		for (int j = 0; j < babies.size(); j++) {
			// only the first active baby stays active
			if (babies.get(j).getActive() == 1 && ++activeCount > 1) {
				babies.get(j).setActive(2);
			}
		}
		int k;
		for (k = 0; k < babies.size(); k++) {
			if (babies.get(k).getActive() == 1) {
				AppPreferences.setSerialId(activity.getApplicationContext(), babies.get(k).getSerial_id());
				AppPreferences.setPower(activity,babies.get(k).getUser_type()+"");
				activity.showFragment(MainFragment.class, false, null);
				break;
			}
		}
		DbDao localDbDao = new DbDao(activity, BabyDTO.class);
		DataManager.getInstance().saveAll(localDbDao, babies);
		// k equals the size only when the loop never broke, meaning no entry was active; the first
		// baby is then sent to requestUserAbout.
		if (k >= babies.size()) {
			requestUserAbout(babies.get(0));
		}
	}

	private void requestUserAbout(BabyDTO babyDTO) {
		HttpRequester localHttpRequester = new HttpRequester(activity);
		// Private and protected fields are excluded, so only public and package-visible fields of
		// UserAboutEntity are serialized.
		String data = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PRIVATE, Modifier.PROTECTED)
				.create().toJson(new UserAboutEntity(0, babyDTO.getSerial_id(), 0, null, null, null));
		TransferRequest localTransferRequest = new TransferRequest(activity,
				37,
				3,
				7, data);
		Type typeToken = new StringResponseType(this).getType();
		// The baby is handed to BabyBindCallback together with the fragment, so the reply can be
		// tied to that entry.
		localHttpRequester.send(localTransferRequest, new ResponseCallback(
				new BabyBindCallback(this, babyDTO), typeToken, activity));
	}

	/**
	 * Order matters: the user id, token and phone are stored and the static ServerConfig fields
	 * are overwritten before fetchUserInfo sends its request. The record is named after the
	 * entered phone, which is what setupViews searches for.
	 */
	void saveLoginUser(UserDTO userDTO) {
		AppPreferences.setUserId(activity.getApplicationContext(), userDTO.getUser()+"");
		AppPreferences.setToken(activity, userDTO.getLogin_token());
		AppPreferences.setPhone(activity, this.usernameEdit.getText().toString());
		ServerConfig.server = userDTO.getServer();
		ServerConfig.ip = userDTO.getIp();
		ServerConfig.port = userDTO.getPort();
		userDTO.setName(this.usernameEdit.getText().toString());
		DbDao localDbDao = new DbDao(activity, UserDTO.class);
		DataManager.getInstance().save(localDbDao, userDTO);
		fetchUserInfo();
	}

	@Override
	public void onClick(View v) {
		// Ids not matched below, including the hidden back button, get only the base class
		// handling.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.forget_password_tv:
			showChangePasswordDialog();
			break;
		case R.id.login_tv:
			login();
			break;
		case R.id.register_tv:
			activity.showFragment(LoginRegisterFragment.class, false, null);
			break;
		}
	}

	/**
	 * Any previous dialog is cancelled first, so only one exists. With back-key and outside-touch
	 * cancelling turned off, it can only be closed through its own controls.
	 */
	private void showChangePasswordDialog() {
		if (changePasswordDialog != null) {
			changePasswordDialog.cancel();
		}
		changePasswordDialog = new ChangePasswordDialog(activity,
				R.layout.popwindow_changepassword, new PopupClickListener(this), true);
		changePasswordDialog.setCancelable(false);
		changePasswordDialog.setCanceledOnTouchOutside(false);
		changePasswordDialog.show();
	}

	/**
	 * The checks run in order: the code must be non-empty, the new password must be 6 to 20
	 * characters, and the confirmation must match. The phone comes from preferences, not from the
	 * edit field, and the MD5 of the new password goes in a different slot from the login sign.
	 */
	void submitPasswordChange(ChangePasswordDialog changePasswordDialog) {
		if (StringUtils.isEmpty(changePasswordDialog.getCode())) {
			Toast.makeText(activity, R.string.code_error, Toast.LENGTH_SHORT).show();
			return;
		} else if (changePasswordDialog.getNewPassword().length() > 20||changePasswordDialog.getNewPassword().length() <6) {
			Toast.makeText(activity, R.string.password_restriction, Toast.LENGTH_SHORT).show();
			return;
		} else if (!changePasswordDialog.getNewPassword().equals(changePasswordDialog.getConfirmPassword())) {
			Toast.makeText(activity, R.string.sure_pwd_error, Toast.LENGTH_SHORT).show();
			return;
		}
		String data = new Gson().toJson(new LoginNumberEntity(AppPreferences.getPhone(activity),
				"86", changePasswordDialog.getCode(), null, 2, EncoderUtils.md5(changePasswordDialog.getNewPassword()), null, 0));
		TransferRequest localTransferRequest = new TransferRequest(activity,
				2,
				2,
				4, data);
		Type typeToken = new ModifyUserResponseType(this).getType();
		requestClient.send(localTransferRequest, new ResponseCallback(
				new ModifyPasswordCallback(this, changePasswordDialog), typeToken, activity));
	}
}
