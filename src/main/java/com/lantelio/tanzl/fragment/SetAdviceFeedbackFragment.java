/*
 * Sends user feedback made of a text and pictures, and shows the earlier feedback stored locally
 * for the user's phone. To attach a picture the user makes a choice in a popup; onActivityResult
 * then sends request codes 1 and 2 to cropping and request code 3 to uploadPicture, whose reply
 * goes to PhotoUploadCallback. sendFeedback checks the text and the network, collects the pictures
 * list and device and app details from buildAppInfo, and sends them as a FeedbackEntity whose
 * reply goes to FeedbackSubmitCallback. loadFeedbackHistory refills the adapter's list from the
 * database, sorted by FeedbackTimeComparator.
 */
package com.lantelio.tanzl.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.adapter.AdviceAdapter;
import com.lantelio.tanzl.base.BaseFragment;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.FeedbackDTO;
import com.lantelio.tanzl.entity.FeedbackEntity;
import com.lantelio.tanzl.net.HttpRequester;
import com.lantelio.tanzl.net.ResponseCallback;
import com.lantelio.tanzl.net.ServerConfig;
import com.lantelio.tanzl.response.TransferRequest;
import com.lantelio.tanzl.utils.PicturSelectUtils;
import com.lantelio.tanzl.utils.PublicUtils.EncoderUtils;
import com.lantelio.tanzl.utils.PublicUtils.NetManager;
import com.lantelio.tanzl.utils.PublicUtils.StringUtils;
import com.lantelio.tanzl.widget.ActionCallback;
import com.lantelio.tanzl.widget.ChoicePopup;
import com.lantelio.tanzl.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SetAdviceFeedbackFragment extends BaseFragment {

	@ViewInject(R.id.back_button)
	private LinearLayout backButton;
	@ViewInject(R.id.title_navigation_tv)
	private TextView titleText;

	@ViewInject(R.id.add_icon_tv)
	TextView addIconButton;
	@ViewInject(R.id.icon_tv1)
	TextView iconText1;
	@ViewInject(R.id.icon_tv2)
	TextView iconText2;
	@ViewInject(R.id.icon_tv3)
	TextView iconText3;
	@ViewInject(R.id.icon_tv4)
	TextView iconText4;
	@ViewInject(R.id.sent_advicefeedback_tv)
	TextView sendButton;
	@ViewInject(R.id.advice_lv)
	ListView adviceListView;
	@ViewInject(R.id.advice_info_et)
	EditText adviceEditText;

	/**
	 * Texts for the four icon slots; showIcons(count) writes the first count of them into the
	 * slots.
	 */
	List<String> iconLabels = new ArrayList<String>();
	/**
	 * Sent with the feedback; when it is non-empty, it is also stored as JSON in the local
	 * FeedbackDTO.
	 */
	List<String> pictures = new ArrayList<String>();

	/**
	 * The adapter holds this same list, so loadFeedbackHistory clears and refills it rather than
	 * replacing it.
	 */
	List<FeedbackDTO> feedbackList = new ArrayList<FeedbackDTO>();

	Dialog loadingDialog;
	ChoicePopup photoChooseDialog;
	HttpRequester requestSender;
	/**
	 * Filled in sendFeedback next to the request, but the request body itself is built from a
	 * separate FeedbackEntity.
	 */
	FeedbackDTO feedback;
	AdviceAdapter adviceAdapter;
	ActionCallback dialogCallback = new AdviceDialogListener(this);
	Handler handler = new FeedbackHandler(this);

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
		titleText.setText(R.string.advice_feedback);
		// A count of 0 hides all four icon slots.
		showIcons(0);
		feedback = new FeedbackDTO();
		adviceAdapter = new AdviceAdapter(activity, 1);
		adviceAdapter.setData(feedbackList);
		adviceListView.setAdapter(adviceAdapter);
		loadFeedbackHistory();
	}

	/**
	 * 显示反馈图标
	 * 
	 * @param count
	 */
	public void showIcons(int count) {
		// All slots are hidden first, then slots 1 to count are shown; a count outside 1 to 4
		// leaves every slot hidden. Texts are written only when iconLabels holds at least count
		// items, so count 3 with two labels shows three slots that keep their old text.
		iconText1.setVisibility(View.INVISIBLE);
		iconText2.setVisibility(View.INVISIBLE);
		iconText3.setVisibility(View.INVISIBLE);
		iconText4.setVisibility(View.INVISIBLE);
		switch (count) {
		case 1:
			iconText1.setVisibility(View.VISIBLE);
			if (iconLabels != null && iconLabels.size() >= 1) {
				iconText1.setText(iconLabels.get(0));
			}
			break;
		case 2:
			iconText1.setVisibility(View.VISIBLE);
			iconText2.setVisibility(View.VISIBLE);
			if (iconLabels != null && iconLabels.size() >= 2) {
				iconText1.setText(iconLabels.get(0));
				iconText2.setText(iconLabels.get(1));
			}
			break;
		case 3:
			iconText1.setVisibility(View.VISIBLE);
			iconText2.setVisibility(View.VISIBLE);
			iconText3.setVisibility(View.VISIBLE);
			if (iconLabels != null && iconLabels.size() >= 3) {
				iconText1.setText(iconLabels.get(0));
				iconText2.setText(iconLabels.get(1));
				iconText3.setText(iconLabels.get(2));
			}
			break;
		case 4:
			iconText1.setVisibility(View.VISIBLE);
			iconText2.setVisibility(View.VISIBLE);
			iconText3.setVisibility(View.VISIBLE);
			iconText4.setVisibility(View.VISIBLE);
			if (iconLabels != null && iconLabels.size() >= 4) {
				iconText1.setText(iconLabels.get(0));
				iconText2.setText(iconLabels.get(1));
				iconText3.setText(iconLabels.get(2));
				iconText4.setText(iconLabels.get(3));
			}
			break;
		default:
		}
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
		addIconButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		adviceEditText.addTextChangedListener(new AdviceTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_button:
			activity.popStack(v);
			break;
		case R.id.add_icon_tv:
			// The type 2 and the title are passed on to the ChoicePopup.
			showPhotoChooser(2,
					activity.getResources().getString(R.string.photo_source));
			break;
		case R.id.sent_advicefeedback_tv:
			sendFeedback();
			break;
		}
	}

	/**
	 * 选择图片对话框处理
	 * 
	 * @param type
	 * @param title
	 */
	private void showPhotoChooser(int type, String title) {
		if (photoChooseDialog != null) {
			photoChooseDialog.cancel();
		}
		PhotoPickClickListener listener = new PhotoPickClickListener(this);
		photoChooseDialog = new ChoicePopup(activity,
				R.layout.popwindow_picture_choose, listener, type,
				title);
		photoChooseDialog.setCancelable(false);
		photoChooseDialog.setCanceledOnTouchOutside(false);
		photoChooseDialog.show();
	}

	/**
	 * 上传图片
	 * 
	 * @param path
	 */
	private void uploadPicture(String path) {
		// 网络可用
		if (NetManager.isOpenNetwork(activity)) {
			// The request has no JSON body; the picture goes as an attached file, with progress
			// set to 2.
			TransferRequest request = new TransferRequest(activity, 1, 1, 2,
					null);
			request.setProgress(2);
			File file = new File(path);
			request.setFile(file);
			// Path is UPLOAD_URL, then "jpg/", the user id, "/", and the md5 of the token; for
			// user id 42 it ends in "jpg/42/" plus that hash.
			String url = ServerConfig.UPLOAD_URL
					+ "jpg" + "/"
					+ AppPreferences.getUserId(activity.getApplicationContext()) + "/"
					+ EncoderUtils.md5(AppPreferences.getToken(activity));
			if (requestSender == null) {
				requestSender = new HttpRequester(activity);
			}
			// PhotoUploadCallback receives the uploaded file together with the parsed reply.
			Type type = new AdviceFileTypeToken(this).getType();
			requestSender.upload(request, url, new ResponseCallback(
					new PhotoUploadCallback(this, file), type, activity));
		} else {
			// When offline, pending requests are cancelled and nothing is uploaded.
			Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT)
					.show();
			if (requestSender != null) {
				requestSender.cancel();
			}
		}
	}

	/**
	 * 发送建议反馈
	 */
	private void sendFeedback() {
		// Empty text stops the send with a hint toast, and the network is not checked.
		if (StringUtils.isEmpty(adviceEditText.getText())) {
			Toast.makeText(activity, R.string.feedback_info, Toast.LENGTH_SHORT)
					.show();
		} else {
			if (!NetManager.isOpenNetwork(activity)) {
				Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT)
						.show();
			} else {
				// A loading dialog that is already showing is reused instead of a second one being
				// opened.
				if (loadingDialog == null || !loadingDialog.isShowing()) {
					loadingDialog = LoadingDialog
							.showDialog(activity, dialogCallback);
				}
				// Stays null when there are no pictures or when serialization throws, so the DTO
				// then stores no picture JSON.
				String picturJson = null;
				if (pictures != null && pictures.size() > 0) {
					try {
						Gson gson = new Gson();
						picturJson = gson.toJson(pictures);
					} catch (Exception e) {
					}
					LogUtils.e(picturJson);
				}
				// buildAppInfo returns null when the version name is missing; otherwise the text
				// is wrapped in double quotes for both the DTO and the entity.
				String appInfo = buildAppInfo(activity);
				if (appInfo != null) {
					appInfo = "\"" + appInfo + "\"";
				}
				feedback.setPhone(AppPreferences.getPhone(activity));
				feedback.setApp_arg(appInfo);
				feedback.setApp_type(2);
				feedback.setInfo(adviceEditText.getText().toString());
				feedback.setPics1(picturJson);
				// Seconds since the epoch, narrowed to int.
				feedback.setTime((int) (System.currentTimeMillis() / 1000));
				Gson gson = new Gson();
				// The entity takes the pictures list itself, not the picturJson string.
				FeedbackEntity fe = new FeedbackEntity(appInfo,
						2, adviceEditText.getText()
								.toString(), pictures);
				TransferRequest request = new TransferRequest(activity, 399,
						3, 99, gson.toJson(fe));
				if (requestSender == null) {
					requestSender = new HttpRequester(activity);
				}
				Type type = new FeedbackTypeToken(this).getType();
				requestSender.send(request, new ResponseCallback(
						new FeedbackSubmitCallback(this), type, activity));
			}
		}
	}

	/**
	 * Builds the text "当前运行系统: model,SDK,release。应用当前版本: name,versioncode:code", for example
	 * ending in "1.2,versioncode:5". It returns null only when the package has an empty or null
	 * version name. If the lookup throws, the text still comes back, with an empty name and code
	 * 0.
	 */
	public String buildAppInfo(Context context) {
		int versionCode = 0;
		String versionName = "";
		String appInfo = "";
		try {
			appInfo = new StringBuilder("当前运行系统: ").append(Build.MODEL)
					.append(",").append(Build.VERSION.SDK).append(",")
					.append(Build.VERSION.RELEASE).toString();
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;
			if (versionName == null || versionName.length() <= 0) {
				return null;
			}
		} catch (Exception e) {
		}
		// The same text is logged and then built again for the return value.
		LogUtils.e(new StringBuilder(appInfo).append("。应用当前版本: ")
				.append(versionName).append(",versioncode:").append(versionCode)
				.toString());
		return new StringBuilder(appInfo).append("。应用当前版本: ")
				.append(versionName).append(",versioncode:").append(versionCode)
				.toString();
	}

	/**
	 * 加载反馈历史记录
	 */
	public void loadFeedbackHistory() {
		// Rows are looked up by the phone stored in preferences, so only that phone's feedback
		// appears.
		feedbackList.clear();
		DbDao<FeedbackDTO> dao = new DbDao<FeedbackDTO>(activity,
				FeedbackDTO.class);
		List<FeedbackDTO> feedbacks = dao.findAllBy("phone",
				AppPreferences.getPhone(activity));
		if (feedbacks != null && feedbacks.size() > 0) {
			Collections.sort(feedbacks, new FeedbackTimeComparator(this));
			feedbackList.addAll(feedbacks);
			adviceAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, and the superclass is called in every case.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			// Request code 1 crops the fixed file xiaotan.jpg in external storage.
			case 1:
				try {
					File tempFile = new File(Environment
							.getExternalStorageDirectory() + "/xiaotan.jpg");
					PicturSelectUtils.cropImage(this, activity,
							Uri.fromFile(tempFile));
				} catch (Exception e) {
					LogUtils.e(e.toString());
				}
				break;
			// Request code 2 crops the Uri returned in the intent and skips a missing one.
			case 2:
				try {
					if (data != null && data.getData() != null) {
						PicturSelectUtils.cropImage(this, activity,
								data.getData());
					}
				} catch (Exception e) {
					LogUtils.e(e.toString());
				}
				break;
			// Request code 3 uploads the cropped file, whose name is built from
			// PicturSelectUtils.name plus "_xiaotan.jpg".
			case 3:
				try {
					File file = new File(Environment
							.getExternalStorageDirectory() + "/"
							+ PicturSelectUtils.name
							+ "_xiaotan.jpg");
					Uri uri = Uri.fromFile(file);
					String imagePath = uri.getPath();
					LogUtils.e(imagePath);
					uploadPicture(imagePath);
				} catch (Exception e) {
					LogUtils.e(e.toString());
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflateView(inflater, R.layout.set_advicefeedback_fragment);
	}

	@Override
	public void onResume() {
		super.onResume();
		// This call and onPageEnd in onPause bracket the analytics timing for this screen.
		MobclickAgent.onPageStart("SetAdviceFeedbackFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SetAdviceFeedbackFragment");
	}

}
