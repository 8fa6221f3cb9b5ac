/*
 * Screen where the user types a four-character binding code, one character per box, and sends it
 * to the server together with the "data" argument. The typed code travels from the four EditTexts
 * through submitCode into a JSON UserAboutEntity, then into a TransferRequest sent by
 * HttpRequester, with a loading dialog shown meanwhile. The response goes to CodeResponseCallback.
 * The administrator's phone number, passed in as an argument, can be tapped to open the dialer.
 */
package com.lantelio.tanzl.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.base.BaseFragment;
import com.lantelio.tanzl.entity.UserAboutEntity;
import com.lantelio.tanzl.net.HttpRequester;
import com.lantelio.tanzl.net.ResponseCallback;
import com.lantelio.tanzl.response.TransferRequest;
import com.lantelio.tanzl.utils.PublicUtils.NetManager;
import com.lantelio.tanzl.widget.ActionCallback;
import com.lantelio.tanzl.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;

/** 
 * 请求绑定
 */
public class RequestBoundFragment extends BaseFragment {
	@ViewInject(value = R.id.back_button)
	LinearLayout back;
	@ViewInject(value=R.id.title_navigation_tv)
	private TextView title;
	@ViewInject(value=R.id.bound_code1)
	EditText codeInput1;
	@ViewInject(value=R.id.bound_code2)
	EditText codeInput2;
	@ViewInject(value=R.id.bound_code3)
	EditText codeInput3;
	@ViewInject(value=R.id.bound_code4)
	EditText codeInput4;
	@ViewInject(value=R.id.administrator_phone)
	TextView administrator_phone;
	/**
	 * Identifier passed in through the "data" argument and sent with the code in the request
	 * entity.
	 */
	String data;
	String phone;
	boolean hasFlag = false;
	
	/**
	 * @Fields requestClient : 网络请求
	 */
	HttpRequester requestClient;
    /**
	 * @Fields dialog : 转圈
	 */
	Dialog dialog;
	/**
	 * Passed to LoadingDialog.show so the loading dialog can report back to this fragment.
	 */
	ActionCallback dialogListener = new RequestBoundDialogListener(this);
	/**
	 * Each box must hold exactly one character; an empty box or a pasted longer text fails the
	 * check. For example, "4","7","0","2" give the code "4702". A network check follows before
	 * anything is sent.
	 */
	final void submitCode(){
		if(codeInput1.getText().toString().length()!=1||codeInput2.getText().toString().length()!=1||codeInput3.getText().toString().length()!=1||codeInput4.getText().toString().length()!=1){
			Toast.makeText(mainActivity, R.string.code_error, Toast.LENGTH_SHORT).show();
		}else{
			String codeNum = codeInput1.getText().toString()+codeInput2.getText().toString()+codeInput3.getText().toString()+codeInput4.getText().toString();
			if(!NetManager.isOpenNetwork(mainActivity)){
				Toast.makeText(mainActivity, R.string.code_error_net, Toast.LENGTH_SHORT).show();
			}else{
				// A new loading dialog is made only if none is showing, so pressing the button
				// again does not stack spinners.
				if(dialog==null || !dialog.isShowing()){
					dialog = LoadingDialog.show(mainActivity, dialogListener);
				}
				UserAboutEntity user = new UserAboutEntity(0, data, 0, null, null, codeNum);
				String json = new Gson().toJson(user);
				TransferRequest request=new TransferRequest(mainActivity, 1, 3, 3, json);
				// The TypeToken subclass gives ResponseCallback the generic type to parse the
				// response into.
				Type type = new CodeTypeToken(this).getType();
				requestClient.send(request, new ResponseCallback(new CodeResponseCallback(this),type,mainActivity));
			}
		}
	}
	
	@Override
	public void setupViews() {
		title.setText(R.string.binding_verify);
		requestClient = new HttpRequester(mainActivity);
		// Without arguments, data and phone stay null and the phone label is set to null.
		if(getArguments() != null){
			data = getArguments().getString("data");
			hasFlag = getArguments().getBoolean("flagt");
			phone = getArguments().getString("phone");
		}
		administrator_phone.setText(phone);
		codeInput1.requestFocus();
	}

	@Override
	public void bindListeners() {
		back.setOnClickListener(this);
		administrator_phone.setOnClickListener(this);
		// One watcher instance is shared by all four boxes.
		CodeTextWatcher tw = new CodeTextWatcher(this);
		codeInput1.addTextChangedListener(tw);
		codeInput2.addTextChangedListener(tw);
		codeInput3.addTextChangedListener(tw);
		codeInput4.addTextChangedListener(tw);
	}

	@Override
	public void injectViews(View view) {
		ViewUtils.inject(this, view);
	}

	@Override
	public int getFragmentType() {
		return 1;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_button:
			mainActivity.popStack(v);
			break;
		case R.id.administrator_phone:
			Intent intent=new Intent();  
	         // ACTION_DIAL opens the dialer with the number filled in and does not place the call
	         // itself.
	         intent.setAction(Intent.ACTION_DIAL);  
	         intent.setData(Uri.parse("tel:"+administrator_phone.getText().toString()));    
	         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	         startActivity(intent);  
			break;
		default:
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflateView(inflater, R.layout.request_bound_fragment);
	}
	 
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RequestBoundFragment");
	}
	 
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RequestBoundFragment");
	}

}
