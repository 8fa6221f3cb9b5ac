/*
 * Lists the contacts attached to the current serial id in a ListView and lets the user edit them
 * and send the changes to the server. The static linkmanList is the one list object the adapter
 * displays, so every reload clears and refills it in place and then notifies the adapter. initData
 * binds the list and starts loadAddressList, which requests the list from the server or, when
 * offline, rebuilds it from local database rows with refreshLinkmanList. Tapping an entry goes
 * through the listener classes and the static entry points to showLinkmanPopup, and then to
 * addLinkman, whose request is answered by LinkmanSaveCallback.
 */
package com.lantelio.tanzl.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.adapter.AddressListAdapter;
import com.lantelio.tanzl.base.BaseFragment;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.dto.LinkmanDTO;
import com.lantelio.tanzl.entity.AddressbookEntity;
import com.lantelio.tanzl.entity.DeviceEntity;
import com.lantelio.tanzl.entity.UserAboutEntity;
import com.lantelio.tanzl.net.HttpRequester;
import com.lantelio.tanzl.net.ResponseCallback;
import com.lantelio.tanzl.response.TransferRequest;
import com.lantelio.tanzl.utils.PublicUtils.NetManager;
import com.lantelio.tanzl.utils.PublicUtils.StringUtils;
import com.lantelio.tanzl.widget.ActionCallback;
import com.lantelio.tanzl.widget.CacheInfoDialog;
import com.lantelio.tanzl.widget.LinkmanEditDialog;
import com.lantelio.tanzl.widget.LinkmanManageDialog;
import com.lantelio.tanzl.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SetAddressListFragment extends BaseFragment {

	@ViewInject(R.id.title_navigation_tv)
	TextView titleText;
	@ViewInject(R.id.addresslist_lv)
	ListView listView;
	@ViewInject(R.id.add_addresslist_tv)
	TextView addButton;
	@ViewInject(R.id.is_lovekiss_tv)
	TextView loveKissText;

	@ViewInject(R.id.back_button)
	private LinearLayout backButton;
	/**
	 * Created in initData; loadAddressList and addLinkman send through it, and loadAddressList
	 * recreates it if it is null.
	 */
	HttpRequester requestSender;
	// 本地通讯录集合
	public static List<LinkmanDTO> linkmanList = new ArrayList<LinkmanDTO>();

	CacheInfoDialog hintDialog;
	LinkmanEditDialog linkmanDialog;
	/**
	 * 通讯录列表适配器
	 */
	public static AddressListAdapter adapter;
	LinkmanManageDialog optionDialog;

	/**
	 * Set to the newest fragment in initData, so code holding the static reference reaches the
	 * fragment shown last.
	 */
	public static SetAddressListFragment instance;

	Dialog loadingDialog;
	/**
	 * Sent unchanged as the country code of every address-book entry built in addLinkman.
	 */
	String countryCode = "86";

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
		// Assigned before anything else so that static callers can reach this fragment while the
		// first load is still running.
		instance = this;
		requestSender = new HttpRequester(activity);
		titleText.setText(R.string.address_list);
		adapter = new AddressListAdapter(activity, 1);
		// The static list keeps its contents from an earlier fragment instance, so it is emptied
		// before the adapter first shows it.
		linkmanList.clear();
		adapter.setData(linkmanList);
		listView.setAdapter(adapter);
		// Only a power preference of exactly "1" keeps the add button; refreshLinkmanList applies
		// the same rule again after each local reload.
		if (!"1".equals(AppPreferences
				.getPower(activity))) {
			addButton.setVisibility(View.GONE);
		}
		// The first load passes true, so a loading dialog covers the screen while the server
		// request runs.
		loadAddressList(true);
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		loveKissText.setOnClickListener(this);
		listView.setOnItemClickListener(new AddressListItemClickListener(this));
		listView.setOnItemLongClickListener(new AddressItemLongClickListener(
				this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_button:
			activity.popStack(v);
			break;
		case R.id.add_addresslist_tv:
			activity.showFragment(SetAddAddressListFragment.class, true, null);
			break;
		case R.id.is_lovekiss_tv:
			showLovekissDialog(1);
			break;
		}
	}

	// entry points for the listener and callback classes of this fragment
	static void openLinkmanPopup(SetAddressListFragment fragment, int position) {
		fragment.showLinkmanPopup(position);
	}

	static void submitLinkman(SetAddressListFragment fragment, int position,
			LinkmanDTO linkman) {
		fragment.addLinkman(position, linkman);
	}

	static void reloadAddressList(SetAddressListFragment fragment,
			boolean isShowDialog) {
		fragment.loadAddressList(isShowDialog);
	}

	/**
	 * 显示联系人处理
	 * 
	 * @param position
	 */
	void showLinkmanPopup(int position) {
		// Closing any previous edit dialog keeps at most one open; position must be a valid index
		// into linkmanList.
		if (linkmanDialog != null) {
			linkmanDialog.cancel();
		}
		LinkmanEditClickListener listener = new LinkmanEditClickListener(this,
				position);
		linkmanDialog = new LinkmanEditDialog(activity,
				R.layout.popwindow_linkman, listener, linkmanList.get(position));
		linkmanDialog.setCancelable(false);
		linkmanDialog.setCanceledOnTouchOutside(false);
		linkmanDialog.show();
		// The dialog is shown first and then checked: if its phone fails StringUtils.isPhone, it
		// is closed again and a hint toast appears instead.
		if (linkmanDialog != null
				&& !StringUtils.isPhone(linkmanDialog.getPhone())) {
			linkmanDialog.cancel();
			Toast.makeText(activity, R.string.sim_notset_hint,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 添加联系人
	 * 
	 * @param position
	 */
	void addLinkman(int position, LinkmanDTO linkman) {
		// Reads linkmanDialog, so showLinkmanPopup must have run first, and linkman.getRelation()
		// must be non-null. Each entry whose tel equals the dialog phone or whose relation equals
		// the linkman's relation counts once. For example, with A (111, Dad) and B (222, Mom),
		// editing A to phone 222 gives A a relation match and B a phone match, so has is 2 and the
		// save is refused.
		if (linkmanList != null && linkmanList.size() != 0) {
			int has = 0;
			for (int i = 0; i < linkmanList.size(); i++) {
				if (linkmanDialog.getPhone().equals(
						linkmanList.get(i).getTel())
						|| linkman.getRelation().equals(
								linkmanList.get(i).getRelation())) {
					has++;
				}
			}
			// more than one match means another entry already uses this phone or relation
			if (has >= 2) {
				Toast.makeText(activity, R.string.exist_address,
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// An empty short number is sent as "" rather than null.
		String shortTel = "";
		if (!StringUtils.isEmpty(linkman.getShort_tel())) {
			shortTel = linkman.getShort_tel();
		}
		TransferRequest request = null;
		// Type 10 marks the entries that refreshLinkmanList builds from BabyDTO rows; they are
		// saved as a device update, and all other entries are saved as an address-book entry.
		if (linkman.getType() == 10) {
			// Only fields that are not public are written (serial_id, tel, area_code, short_tel).
			// Setting modifiers replaces Gson's default exclusion of static and transient fields.
			Gson gson = new GsonBuilder()
					.excludeFieldsWithModifiers(Modifier.PUBLIC).create();
			DeviceEntity device = new DeviceEntity();
			device.setSerial_id(AppPreferences
					.getSerialId(activity.getApplicationContext()));
			device.setTel(linkman.getTel());
			device.setShort_tel(shortTel);
			String message = gson.toJson(device);
			request = new TransferRequest(activity, 42, 4, 2, message);

		} else {
			Gson gson = new Gson();
			// Relation and phone come from the dialog, as the user edited them, while area code
			// and tel come from the stored linkman.
			AddressbookEntity addressbook = new AddressbookEntity(
					AppPreferences.getSerialId(activity
							.getApplicationContext()), shortTel,
					linkman.getUser_type(), linkman.getUser(),
					linkmanDialog.getRelation(), null, linkman
							.getArea_code(), linkman.getTel(), countryCode,
					linkmanDialog.getPhone());
			
			String message = gson.toJson(addressbook);
			
			request = new TransferRequest(activity, 1, 5, 3, message);

		}
		// The reply is parsed with this token's type and handed to LinkmanSaveCallback together
		// with the linkman that was saved.
		Type type = new AddressListStringTypeToken(this).getType();
		requestSender.send(request, new ResponseCallback(
				new LinkmanSaveCallback(this, linkman), type, activity));
	}

	/**
	 * 加载通讯录列表数据
	 * 
	 * @param isShowDialog
	 */
	void loadAddressList(boolean isShowDialog) {
		// When offline, pending requests are cancelled, open dialogs are closed, and the list is
		// rebuilt from the local database instead.
		if (!NetManager.isOpenNetwork(activity)) {
			Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT)
					.show();
			if (requestSender != null) {
				requestSender.cancel();
			}
			if (linkmanDialog != null) {
				linkmanDialog.cancel();
			}
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			refreshLinkmanList();
		} else {
			if (linkmanDialog != null) {
				linkmanDialog.cancel();
			}
			// A new loading dialog is created only if none is showing and the caller asked for
			// one, so reloads never stack dialogs.
			if (loadingDialog == null || !loadingDialog.isShowing()) {
				if (isShowDialog) {
					loadingDialog = LoadingDialog.showDialog(activity,
							dialogCallback);
				}
			}
			if (requestSender == null) {
				requestSender = new HttpRequester(activity);
			}
			// Only fields that are neither private nor protected reach the JSON; setting modifiers
			// also replaces Gson's default skipping of static and transient fields.
			Gson gson = new GsonBuilder()
					.excludeFieldsWithModifiers(Modifier.PRIVATE, Modifier.PROTECTED).create();
			// Apart from the serial id, every argument is zero or null.
			UserAboutEntity userAbout = new UserAboutEntity(0, AppPreferences
					.getSerialId(activity.getApplicationContext()),
					0, null, null, null);
			String message = gson.toJson(userAbout);
			TransferRequest request = new TransferRequest(activity, 1, 5, 1,
					message);
			Type type = new LinkmanListTypeToken(this).getType();
			requestSender.send(request, new ResponseCallback(
					new LinkmanListCallback(this), type, activity));
		}
	}

	/**
	 * 显示爱吻信息
	 * 
	 * @param index
	 */
	private void showLovekissDialog(int index) {
		// The previous hint dialog is closed before a new one shows the what_lovekiss title and
		// lovekiss_info text.
		if (hintDialog != null) {
			hintDialog.cancel();
		}
		PopupCancelClickListener listener = new PopupCancelClickListener(this);
		hintDialog = new CacheInfoDialog(activity, R.layout.popwindow_hint,
				listener, index, activity.getResources().getString(
						R.string.what_lovekiss), activity.getResources().getString(
						R.string.lovekiss_info));
		hintDialog.setCanceledOnTouchOutside(false);
		hintDialog.show();
	}

	/**
	 * 刷新通讯录列表集合
	 */
	final void refreshLinkmanList() {
		// Rebuilds the shared list in place: one type-10 entry for each BabyDTO row of the current
		// user, with the baby name in relation and the serial id in user, followed by the stored
		// contacts for the current serial id. Needs adapter, so it must run after initData.
		linkmanList.clear();
		DbDao<BabyDTO> dao = new DbDao<BabyDTO>(activity, BabyDTO.class);
		List<BabyDTO> babies = dao.findAllBy("user", AppPreferences
				.getUserId(activity.getApplicationContext()));
		if (babies != null && babies.size() != 0) {
			for (int j = 0; j < babies.size(); j++) {
				LinkmanDTO child = new LinkmanDTO();
				child.setArea_code(babies.get(j).getArea_code());
				child.setPic(babies.get(j).getBaby_pic());
				child.setRelation(babies.get(j).getBaby_name());
				child.setSerial_id(babies.get(j).getSerial_id());
				child.setShort_tel(babies.get(j).getShort_tel());
				child.setTel(babies.get(j).getTel());
				child.setUser_type(babies.get(j).getUser_type());
				child.setType(10);
				child.setUser(babies.get(j).getSerial_id());
				linkmanList.add(child);
			}
		}
		DbDao<LinkmanDTO> dao2 = new DbDao<LinkmanDTO>(activity,
				LinkmanDTO.class);
		List<LinkmanDTO> links = dao2.findAllBy("serial_id", AppPreferences
				.getSerialId(activity.getApplicationContext()));
		if (links != null && links.size() != 0) {
			linkmanList.addAll(links);
		}
		adapter.notifyDataSetChanged();
		if (!"1".equals(AppPreferences
				.getPower(activity))) {
			addButton.setVisibility(View.GONE);
		} else {
			addButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 对话框监听事件
	 */
	ActionCallback dialogCallback = new AddressListDialogListener(this);
	/**
	 * Field initializers run when the fragment is constructed, so this handler and dialogCallback
	 * exist before initData.
	 */
	public Handler handler = new AddressListHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflateView(inflater, R.layout.addresslist_fragment);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause bracket the analytics timing for this screen.
		MobclickAgent.onPageStart("SetAddressListFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SetAddressListFragment");
	}

}
