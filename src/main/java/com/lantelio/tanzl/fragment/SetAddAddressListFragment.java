/*
 * Shows a grid of relation choices and lets the user add a contact for one of them, or send the
 * chosen relation for the binding in "data". The grid is built from MainFragment.babyIcons and
 * mainActivity.relationNames. For a new contact, showLinkmanDialog checks the chosen relation
 * against SetAddressListFragment.linkmanList and opens a LinkmanEditDialog. saveLinkman then
 * validates the entry and submitLinkman sends it. loadBabyList fetches the bound list, and
 * saveBabyList keeps at most one entry active, stores the list, and signals the handler. Going
 * back notifies SetFragment unless the "flagt" argument was set, and it cancels requestClient.
 */
package com.lantelio.tanzl.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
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
import com.lantelio.tanzl.dto.LinkmanDTO;
import com.lantelio.tanzl.entity.AddressbookEntity;
import com.lantelio.tanzl.entity.UserAboutEntity;
import com.lantelio.tanzl.net.HttpRequester;
import com.lantelio.tanzl.net.ResponseCallback;
import com.lantelio.tanzl.response.TransferRequest;
import com.lantelio.tanzl.utils.PublicUtils.StringUtils;
import com.lantelio.tanzl.widget.LinkmanEditDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 添加通讯录
 */
public class SetAddAddressListFragment extends BaseFragment {
	
	/**
	 * Set in setupViews to the instance most recently set up, so other code can reach it
	 * statically.
	 */
	public static SetAddAddressListFragment instance = null;

	@ViewInject(value = R.id.back_button)
	LinearLayout back;
	@ViewInject(value = R.id.title_navigation_tv)
	TextView title;
	@ViewInject(value = R.id.addresslist_gridview)
	GridView mGridView;
	List<Map<String, Object>> data_list;
	
	private HttpRequester requestClient;
	
	public Handler handler = new AddressHandler(this);
	LinkmanEditDialog linkmanDialog; 	

	/**
	 * Area code given to contacts whose relation matches an entry in relationNames.
	 */
	String areaCode = "86";
	boolean hasFlag = false;
	String data;
	
	/**
	 * pos indexes mainActivity.relationNames. The relation name is sent with the "data"
	 * identifier, and the reply goes to BabyInfoCallback.
	 */
	void requestRelation(int pos){
		UserAboutEntity user = new UserAboutEntity(0, data, 0, mainActivity.relationNames[pos], null, null);
		String array = new Gson().toJson(user);
		TransferRequest request=new TransferRequest(mainActivity, 1, 3, 2, array);
		Type type = new BabyAddAddressTypeToken(this).getType();
		ResponseCallback bc=new ResponseCallback(new BabyInfoCallback(this),type,mainActivity);
		requestClient.send(request, bc);
	}
	
	private void activateBaby(final BabyDTO baby, final boolean isActivate) {
		// Uses its own HttpRequester, so the cancel calls on requestClient in onClick and
		// getFragmentType do not reach this request.
		HttpRequester activateClient = new HttpRequester(mainActivity);
		
		// 封装Gson接口
		Gson gson = new GsonBuilder()
				.excludeFieldsWithModifiers(Modifier.PRIVATE, Modifier.PROTECTED)
				.create();
		
		// 封装实体类
		UserAboutEntity user = new UserAboutEntity(0, baby.getSerial_id(), 0, null, null,null);
	
		// 将实体类转为Json格式
		String array = gson.toJson(user);

		TransferRequest request = new TransferRequest(mainActivity,
				37,
				3,
				7, array);
		
		Type type = new AddAddressStringTypeToken(this).getType();
		BabyActivateCallback babyActivateCallback = new BabyActivateCallback(this, baby);

		ResponseCallback bc = new ResponseCallback(babyActivateCallback, type,
				mainActivity);

		activateClient.send(request, bc);
	}
		
	private void submitLinkman(LinkmanDTO linkman){
		// An empty picture string is sent as null.
		String pic = StringUtils.isEmpty(linkman.getPic())?null:linkman.getPic();
		// Only protected fields are excluded here, unlike activateBaby.
		Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
		// The contact is attached to the serial id currently stored in AppPreferences, which
		// saveBabyList updates.
		AddressbookEntity toAddr = new AddressbookEntity(AppPreferences.getSerialId(mainActivity
				.getApplicationContext()), linkman.getShort_tel(), linkman.getUser_type(), linkman.getUser(), linkman.getRelation(), pic, linkman.getArea_code(), linkman.getTel(), null, null);
		String arrayAddbabyBean = gson.toJson(toAddr);
		TransferRequest request = new TransferRequest(mainActivity,
				1,
				5,
				2, arrayAddbabyBean);

		Type type = new LinkmanTypeToken(this).getType();

		ResponseCallback bc = new ResponseCallback(new LinkmanResponseCallback(this), type,
				mainActivity);

		requestClient.send(request, bc);
	}
	
	/**
	 * 显示添加联系人弹出框
	 * @param selPosition
	 */
	void showLinkmanDialog(final int selPosition){
		if(linkmanDialog != null)
		   linkmanDialog.cancel();
		// Example: if the list already holds a contact whose relation equals relationNames[2], and
		// that name is not the "other" string, tapping position 2 shows "exist" plus the name and
		// opens no dialog.
		if (SetAddressListFragment.linkmanList != null && SetAddressListFragment.linkmanList.size() != 0) {
			for (int i = 0; i < SetAddressListFragment.linkmanList.size(); i++) {
				if (mainActivity.relationNames[selPosition].equals(SetAddressListFragment.linkmanList.get(
						i).getRelation())
						&&!mainActivity.relationNames[selPosition].equals(mainActivity.getResources()
								.getString(R.string.other))) {
					Toast.makeText(mainActivity,
							mainActivity.getResources().getString(R.string.exist) + mainActivity.relationNames[selPosition],
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
		} 
		AddAddressClickListener callBack = new AddAddressClickListener(this, selPosition);
		// The dialog starts with the tapped relation filled in.
		LinkmanDTO initDTO = new LinkmanDTO();
		initDTO.setRelation(mainActivity.relationNames[selPosition]);
		linkmanDialog = new LinkmanEditDialog(mainActivity,R.layout.popwindow_linkman,callBack,initDTO);
		linkmanDialog.setCancelable(false);
		linkmanDialog.setCanceledOnTouchOutside(false);
		linkmanDialog.show();
	}
	final void saveLinkman(int pos){
		// The phone must pass isPhone. A phone or relation already in the list is rejected; the
		// "other" relation may repeat, as in showLinkmanDialog.
		if(StringUtils.isPhone(linkmanDialog.getPhone())){
			LinkmanDTO linkman = new LinkmanDTO();
			linkman.setRelation(linkmanDialog.getRelation());
			linkman.setTel(linkmanDialog.getPhone());
			if (SetAddressListFragment.linkmanList != null && SetAddressListFragment.linkmanList.size() != 0) {
				for (int i = 0; i < SetAddressListFragment.linkmanList.size(); i++) {
					if(linkmanDialog.getPhone().equals(SetAddressListFragment.linkmanList.get(i).getTel())
							||linkman.getRelation().equals(SetAddressListFragment.linkmanList.get(i).getRelation())
							&&!linkman.getRelation().equals(mainActivity.getResources().getString(R.string.other))){
						Toast.makeText(mainActivity,R.string.exist_address, Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}  
			// Finds the index of the chosen relation so the contact gets the icon at the same
			// index in MainFragment.babyIcons. The loop stops at the first match.
			int i = 0;
			for(i=0;i<mainActivity.relationNames.length;i++){
				if(linkmanDialog.getRelation().equals(mainActivity.relationNames[i])){
					linkman.setArea_code(areaCode);
					linkman.setIconRes(MainFragment.babyIcons[i]);
					if(!StringUtils.isEmpty(linkmanDialog.getLovekissNum()))
						linkman.setShort_tel(linkmanDialog.getLovekissNum());
					linkman.setUser_type(0);
					submitLinkman(linkman);
					if(linkmanDialog != null)
						linkmanDialog.cancel();
					break;
				}
			}
			// The relation matched no name, because the loop ran to the end. The contact gets area
			// code "86" and the icon at the last relation index.
			if(i>= mainActivity.relationNames.length){
				linkman.setArea_code("86");
				linkman.setIconRes(MainFragment.babyIcons[mainActivity.relationNames.length - 1]);
				if(!StringUtils.isEmpty(linkmanDialog.getLovekissNum()))
					linkman.setShort_tel(linkmanDialog.getLovekissNum());
				linkman.setUser_type(0);
				submitLinkman(linkman);
				if(linkmanDialog != null)
					linkmanDialog.cancel();
			}
		}
		else{
			Toast.makeText(mainActivity, R.string.phone_error, Toast.LENGTH_SHORT).show();
		}
	}
	final void loadBabyList(){
		// Requests the list with no body; the reply is parsed and handed to
		// AddAddressBabyListCallback.
		TransferRequest request=new TransferRequest(mainActivity, 1, 3, 1, null);
		Type type = new AddAddressBabyListTypeToken(this).getType();
		ResponseCallback bc=new ResponseCallback(new AddAddressBabyListCallback(this),type,mainActivity);
		requestClient.send(request, bc);
	}
	public void saveBabyList(List<BabyDTO> babyList){
		//最多激活一个小孩，如果有多个，但其他未激活
		int activeNum = 0;
		// Example: active flags [1, 1, 0, 1] become [1, 2, 0, 2]; only the first active entry
		// keeps 1.
		for(int m=0;m<babyList.size();m++){
			if(babyList.get(m).getActive()==1){
				activeNum++;
				if(activeNum > 1)
					babyList.get(m).setActive(2);
			}
		}
		int n=0;
		// n ends at the first active entry, or at size() when none is active. That entry's serial
		// id and user_type, as a string, become the current ones in AppPreferences.
		for(;n<babyList.size();n++){//添加当前conf
			if(babyList.get(n).getActive() == 1){
				AppPreferences.setSerialId(mainActivity.getApplicationContext(), babyList.get(n).getSerial_id());
				AppPreferences.setPower(mainActivity,babyList.get(n).getUser_type()+"");
				break;
			}			
		}
		DbDao<BabyDTO> dao = new DbDao<BabyDTO>(mainActivity, BabyDTO.class);
		// The list is saved with the adjusted active flags.
		DataManager.getInstance().saveAll(dao, babyList);
		// When nothing is active and the list is not empty, an activate request is sent for the first
		// entry. An empty list sends nothing, but message 1 still goes out.
		if(n>=babyList.size() && !babyList.isEmpty())//没有激活的，删除第一个
			activateBaby(babyList.get(0), false);
		handler.sendEmptyMessage(1);
	}
	 
	@Override
	public void setupViews() {
		instance = this;
		requestClient = new HttpRequester(mainActivity);
		if(getArguments() != null){
			data = getArguments().getString("data");
			hasFlag = getArguments().getBoolean("flagt");
		}
		// A missing or empty "data" argument means adding a contact; otherwise the screen is
		// choosing a relation for a binding.
		if(StringUtils.isEmpty(data)){
			title.setText(R.string.add_addresslist);
		}
		else{
			title.setText(R.string.relation_choose_bunde);
		}
		data_list = new ArrayList<Map<String,Object>>();
		// getData appends to this same list and returns it, so the list must already exist.
		data_list = getData();
		String[] from = { "image","text"};
		int[] to = {R.id.image,R.id.text};
		SimpleAdapter adapter = new SimpleAdapter(mainActivity, data_list, R.layout.addresslist_gridview_item,
				from, to);
		mGridView.setAdapter(adapter);
	}
	 
	@Override
	public void bindListeners() {
		back.setOnClickListener(this);
		mGridView.setOnItemClickListener(new AddressItemClickListener(this));
	}
	 
	@Override
	public void injectViews(View view) {
		ViewUtils.inject(this, view);
	}
	 
	@Override
	public int getFragmentType() {
		// Same side effects as the back button. When "flagt" was not set, SetFragment.instance
		// must already exist.
		if(!hasFlag){
			SetFragment.instance.messageHandler.sendEmptyMessage(1);
		}
		if(requestClient != null)
			requestClient.cancel();
		return 1;
	}
	
	public List<Map<String, Object>> getData() {

		// babyIcons and relationNames are read at the same index, so relationNames must have at
		// least as many entries as babyIcons. A second call appends the items again.
		for(int i=0;i<MainFragment.babyIcons.length;i++){
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("image", MainFragment.babyIcons[i]);
			item.put("text", mainActivity.relationNames[i]);
			data_list.add(item);
		}
		return data_list;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    Uri uri = null;
            switch (requestCode) {
            case 0:
            	// Only request code 0 with a non-null result is handled. The number is read from
            	// the first row of the picked contact URI.
            	if (data != null) {
	    			uri = data.getData();  
                    Cursor contactData = getActivity().getContentResolver().query(uri, null, null, null, null);
                    contactData.moveToFirst();
                    String num = contactData.getString(contactData.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    contactData.close();
                    if(linkmanDialog!= null){
                    	// The number is sent to the dialog's own handler in a Bundle under
                    	// "number". If no dialog exists, it is only logged.
                    	Message msg = new Message();
                    	Bundle bundle = new Bundle();
                    	bundle.putString("number", num);
                    	msg.setData(bundle);
                    	linkmanDialog.handler.sendMessage(msg);
                    }
            		LogUtils.e("选择的电话号码" + num);
            	}
                break;
            default:
            	break;
            }
    }
	 
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Pops first, then notifies SetFragment when "flagt" was not set, and cancels any request
		// still pending on requestClient.
		case R.id.back_button:
			mainActivity.popStack(v);
			if(!hasFlag){
				SetFragment.instance.messageHandler.sendEmptyMessage(1);
			}
			if(requestClient != null)
				requestClient.cancel();
			break;
		default:
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflateView(inflater, R.layout.add_addresslist_fragment);
		return view;
	}
	 
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SetAddAddressListFragment");
	}
	 
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SetAddAddressListFragment");
	}
}
