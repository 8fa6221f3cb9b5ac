/*
 * Hosts the app's fragments: it chooses a starting fragment from the locally stored user and baby
 * records, then stacks fragments into R.id.main_content. Push data arrives through a local
 * broadcast receiver and a bound BackService, and handlePushMessage parses the JSON, drops a
 * repeated seq, and routes each obj/event pair to database writes, server requests or handler
 * messages on whichever fragment instance is currently set. Chat pushes are compared with the
 * newest stored chat to choose between syncing one message and paging in a gap.
 * registerMessageReceiver tears down and redoes the broadcast and service registration on each
 * call, and onDestroy undoes both plus the connectivity receiver.
 */
package com.lantelio.tanzl.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.util.LogUtils;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.base.BaseActivity;
import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.db.Dao;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.dto.ChatDTO;
import com.lantelio.tanzl.dto.TelephoneDTO;
import com.lantelio.tanzl.dto.UserDTO;
import com.lantelio.tanzl.entity.PageQueryEntity;
import com.lantelio.tanzl.entity.UserAboutEntity;
import com.lantelio.tanzl.fragment.GuardFragment;
import com.lantelio.tanzl.fragment.LoginFragment;
import com.lantelio.tanzl.fragment.MainFragment;
import com.lantelio.tanzl.fragment.SetAddressListFragment;
import com.lantelio.tanzl.fragment.SetFragment;
import com.lantelio.tanzl.fragment.TelephoneQueryFragment;
import com.lantelio.tanzl.net.HttpRequester;
import com.lantelio.tanzl.net.ResponseCallback;
import com.lantelio.tanzl.net.ServerConfig;
import com.lantelio.tanzl.response.TransferRequest;
import com.lantelio.tanzl.server.BackService;
import com.lantelio.tanzl.utils.PublicUtils.DataUtils;
import com.lantelio.tanzl.utils.PublicUtils.NetManager;
import com.lantelio.tanzl.utils.PublicUtils.StringUtils;
import com.lantelio.tanzl.utils.PublicUtils.ViewUtils;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

	/**
	 * Filled in onCreate, and again lazily by showFragment if it is still null.
	 */
	private FragmentManager fragmentManager = null;	
	/**
	 * Relation labels indexed 0 to 6 in the order initData fills them: father, mother,
	 * grandfather, grandmother, grandpa, grandma, other.
	 */
	public String[] relationNames = new String[7];
	
	private IntentFilter receiverFilter;
	public LocalBroadcastManager localBroadcastManager;
	public PushMessageReceiver messageReceiver;
	NetworkChangeReceiver netChangeReceiver;
	/**
	 * Synchronized wrapper because chat results may be added from callback or download threads;
	 * handlePushMessage clears it before every new sync or page request.
	 */
	List<ChatDTO> pendingChats = Collections.synchronizedList(new ArrayList<ChatDTO>());
	/**
	 * Token and user id come from the first stored UserDTO, and are set only when that user's
	 * token has not expired.
	 */
	private String loginToken;
	private int userId;
	/**
	 * Set to 1 before a single-message sync; the page-request path leaves it unchanged.
	 */
	int expectedChatCount;
	//跟服务建立连接相关
	Intent backServiceIntent;
	/**
	 * Holds the result of bindService, so unbindService is called only after a successful bind;
	 * unbinding a connection that is not bound would throw.
	 */
	public boolean serviceBound = false;
	/**
	 * Becomes true once registerMessageReceiver has finished registering.
	 */
	boolean initialized = false;
	public ServiceConnection serviceConnection = new MainActivityServiceConnection(
			this);
	public Handler messageHandler = new MainActivityHandler(this);
	Handler uiHandler = new ChatMessageHandler(this);

	@Override
	public void initView() {
	}

	/**
	 * Adds the fragment and never replaces it. Each fragment is tagged with its class name and
	 * pushed under the back-stack name "tanmain". AppPreferences.fragmentTags mirrors those tags in
	 * add order, and popStack removes from its end.
	 */
	@SuppressLint("NewApi")
	public void showFragment(Class cls, boolean backStatus, Bundle bundle) {
		//测试栈中存在的fragment
		if (fragmentManager == null) {
			// Lets showFragment work even if it runs before onCreate has assigned the manager.
			fragmentManager = getSupportFragmentManager();
		}
		// getFragments can return null when nothing has been added yet, so the count is logged
		// only when the list exists.
		if (fragmentManager.getFragments() != null) {
			LogUtils.e("柞中存在：" + fragmentManager.getFragments().size());
		}
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction
				.setCustomAnimations(R.anim.slide_fragment_horizontal_right_in,
						R.anim.slide_fragment_horizontal_left_out,
						R.anim.slide_fragment_horizontal_left_in,
						R.anim.slide_fragment_horizontal_right_out);
		// fragmentTags is static and created lazily, so it outlives this activity.
		if(AppPreferences.fragmentTags==null)
		{
			AppPreferences.fragmentTags=new ArrayList<String>();
			
		}
		// With backStatus false, showing a fragment whose tag is already present resets the stack:
		// for tags [A, B], showFragment(A, false, ...) pops everything under "tanmain", empties
		// fragmentTags, then adds A, leaving [A]. With backStatus true no check is made, so the
		// same class can be stacked twice.
		if (backStatus == false) {
			Fragment fragment = fragmentManager.findFragmentByTag(cls.getName());
			if (fragment != null) {
				fragmentManager.popBackStack("tanmain",
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
				AppPreferences.fragmentTags.clear();
			}
		}
		// The tag is recorded before commit so that fragmentTags and the added fragment's tag stay
		// in the same order.
		AppPreferences.fragmentTags.add(cls.getName());
		
		fragmentTransaction
				.addToBackStack("tanmain")
				.add(R.id.main_content,
						Fragment.instantiate(this,
								cls.getName(), bundle), cls.getName()).commit();

	}

	@Override
	public void initData() {
		// Index order here defines the meaning of each relationNames slot for readers of the
		// array.
		relationNames[0] = this.getResources().getString(R.string.father);
		relationNames[1] = this.getResources().getString(R.string.mother);
		relationNames[2] = this.getResources().getString(R.string.grandfather);
		relationNames[3] = this.getResources().getString(R.string.grandmother);
		relationNames[4] = this.getResources().getString(R.string.grandpa);
		relationNames[5] = this.getResources().getString(R.string.grandma);
		relationNames[6] = this.getResources().getString(R.string.other);
		//读取数据库
		DbDao userDao = new DbDao<UserDTO>(this, UserDTO.class);
		List<UserDTO> users = userDao.findAll();
		// With no stored user the login screen is shown; otherwise only the first user row is
		// used.
		if (users == null || users.size() == 0) {
			showFragment(LoginFragment.class, false, null);
		} else {

			// token_time is compared with the current time in seconds, so a token whose time
			// equals now already counts as expired.
			if (users.get(0).getToken_time() <= System.currentTimeMillis() / 1000) {
				showFragment(LoginFragment.class, false, null);
			} else {
				loginToken = users.get(0).getLogin_token();
				userId = users.get(0).getUser();
				// The stored server, ip and port override ServerConfig only when the saved server
				// string is non-empty.
				if (!StringUtils.isEmpty(users.get(0).getServer())) {
					ServerConfig.server = users.get(0).getServer();
					ServerConfig.ip = users.get(0).getIp();
					ServerConfig.port = users.get(0).getPort();
				}
				// 判断是否有激活的宝贝
				Dao babyDao = new DbDao<BabyDTO>(this, BabyDTO.class);
				List<BabyDTO> babys = babyDao.findAllBy("user", userId);
				// A user with no stored babies is sent back to login even if the token is valid.
				if (babys != null && babys.size() != 0) {
					//选择激活的宝贝
					int i = 0;
					for (; i < babys.size(); i++) {
						if (babys.get(i).getActive() == 1) {
							AppPreferences.setUserId(getApplicationContext(),
									userId + "");
							showFragment(MainFragment.class, false, null);
							break;
						}
					}
					// The loop breaks on the first active baby, so i reaching babys.size() means
					// none was active: the first baby is activated on the server, marked active
					// locally, saved, and the main screen shown.
					if (i >= babys.size()) {
						activateBaby(babys.get(0));
						babys.get(0).setActive(1);
						DataManager.getInstance().saveBaby(babyDao, babys.get(0));
						showFragment(MainFragment.class, false, null);
					}

				} else {
					showFragment(LoginFragment.class, false, null);
				}

			}
		}
		

	}

	// 请求分页
	private void requestPage(int msgId, String serialId, int pageIndex,
			int pageSize) {
		// msgId is not used in the request; the page query is built from the serial id, pageIndex
		// + 1 and pageSize only.
		HttpRequester requester = new HttpRequester(this);
		// Only protected fields are excluded, so unlike activateBaby's Gson this one serializes
		// PageQueryEntity's private fields.
		Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED)
				.create();
		PageQueryEntity queryEntity = new PageQueryEntity(serialId,
				pageIndex + 1, pageSize);
		String datas = gson.toJson(queryEntity);
		TransferRequest request = new TransferRequest(this, 1, 5,
				6, datas);
		// The reply is parsed as a chat list and handed to ChatListCallback with the serial id
		// that was requested.
		Type type = new ChatListTypeToken(this).getType();
		requester.send(request, new ResponseCallback(
				new ChatListCallback(this, serialId), type, this));
	}

	private void activateBaby(BabyDTO babyDTO) {
		HttpRequester requester = new HttpRequester(this);
		// Excluding private and protected fields leaves only the package-visible and public fields
		// of UserAboutEntity in the JSON.
		Gson gson = new GsonBuilder()
				.excludeFieldsWithModifiers(Modifier.PRIVATE, Modifier.PROTECTED)
				.create();
		// Only the baby's serial id is filled in; the other fields are zero or null.
		UserAboutEntity userEntity = new UserAboutEntity(0,
				babyDTO.getSerial_id(), 0, null, null, null);
		String datas = gson.toJson(userEntity);
		TransferRequest request = new TransferRequest(this,
				37,
				3,
				7, datas);

		// BabyActivateCallback receives the same BabyDTO, so it can act on the record that
		// initData also marks active and saves.
		Type type = new StringResponseTypeToken(this).getType();
		requester.send(request, new ResponseCallback(
				new BabyActivateCallback(this, babyDTO), type, this));
	}

	// 消息 处理
	final void handlePushMessage(String datas) {

		try {
			// An empty payload is ignored; a payload missing "type", "ec", "obj", "event", "seq"
			// or "arg" throws JSONException, which ends handling silently.
			if (!StringUtils.isEmpty(datas)) {
				JSONObject jsonObject = new JSONObject(datas);
				/* 3.消息类型 */
				if (jsonObject.getInt("type") != 3) {
					/* 11.错误码 */
					if (jsonObject.getInt("ec") == 112) {
						if (MainFragment.instance != null) {
							MainFragment.instance.refreshHandler
									.sendEmptyMessage(5);
						}

					}
				} else {
					/* 3.1|消息类别 */
					int objCode = jsonObject.getInt("obj");
					/* 3.2|消息事件 */
					int eventCode = jsonObject.getInt("event");
					// The pair is joined as decimal text, not added: obj 5 and event 2 give "52",
					// so 52; obj 3 with event 10 would give 310 and fall to default.
					int messageEvent = Integer.parseInt(objCode + ""
							+ eventCode);
					/* 3.20 消息业务标识ID */
					int seq = jsonObject.getInt("seq");
					/* 3.21 消息业务参数 */
					String operation = jsonObject.getString("arg");
					// Only the last seq is remembered, so a repeat is caught only when it directly
					// follows its first delivery.
					if (AppPreferences.lastPushSeq == seq) {
						LogUtils.e("有重复推送");
					} else {
						AppPreferences.lastPushSeq = seq;
						//定义消息
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putInt("seq", seq);
						bundle.putString("arg", operation);
						msg.setData(bundle);

						switch (messageEvent) {
						case 32:
							// userType 0 removes or flags a baby and userType 1 tells MainFragment
							// a binding was added; see handleBindChange.
							handleBindChange(operation);
							LogUtils.e("3.2【用户】绑定解绑权限变化");
							break;
						case 33:
							handleBabyInfoChange(operation);
							LogUtils.e("3.3【用户】宝贝信息变化");
							break;
						case 31:
							LogUtils.e("3.1【用户】收到绑定终端请求");

							break;

						case 41:
							LogUtils.e("4.1【终端】终端信息变化");
							if (MainFragment.instance != null) {
								msg.what = 41;
								MainFragment.instance.refreshHandler
										.sendMessage(msg);
							}

							break;
						case 42:
							if (SetFragment.instance != null) {
								SetFragment.instance.errorHandler
										.sendEmptyMessage(1);
							}

							LogUtils.e("4.2【终端】终端远程关机");
							break;
						case 43:
							LogUtils.e("4.3【终端】终端话费返回");
							// A malformed telephone payload, or a failed save, is swallowed and
							// the query screen is not notified.
							try {
								Type type = new TelephoneTypeToken(this)
										.getType();
								Gson gson = new Gson();
								TelephoneDTO teleDTO = gson.fromJson(operation,
										type);
								DbDao telDao = new DbDao<TelephoneDTO>(this,
										TelephoneDTO.class);
								telDao.saveOrUpdate(teleDTO);
								if (TelephoneQueryFragment.currentInstance != null) {
									// The 50 ms delay lets the saved row be read when
									// TelephoneQueryFragment handles message 1.
									TelephoneQueryFragment.currentInstance.handler
											.sendEmptyMessageDelayed(1, 50);
								}
							} catch (Exception e) {
							}

							break;
						case 44:
							LogUtils.e("4.4【终端】终端远程操作成功");
							showOperationResult(operation);
							break;

						case 45:
							handleSimNotice(operation);
							LogUtils.e("4.5【终端】终端开机提醒");

							break;
						case 51:
							LogUtils.e("5.1 【通讯】通讯录变化");

							if (SetAddressListFragment.instance != null) {
								SetAddressListFragment.instance.handler
										.sendEmptyMessage(51);
							}

							break;
						case 52:
							LogUtils.e("5.2 【通讯】收到消息");
							msg.what = 52;
							try {
								Type type = new ChatTypeToken(this).getType();
								Gson gson = new Gson();
								ChatDTO chatDTO = gson
										.fromJson(operation, type);
								if (chatDTO != null) {
									DbDao dao = new DbDao<ChatDTO>(this,
											ChatDTO.class);
									List<ChatDTO> chats = dao.findAllBy(
											"serial_id", chatDTO.getSerial_id());
									// With no stored chats for this serial the push is synced as
									// the only message.
									if (chats == null || chats.size() == 0) {
										pendingChats.clear();
										expectedChatCount = 1;
										syncChatMessages(
												chatDTO.getSerial_id(),
												chatDTO.getMsg_id(), chatDTO);
									} else {
										// 与本地最新消息相差1直接保存，相差更多则分页拉取缺失的消息
										Collections.sort(chats,
												new ChatTimeComparator(this));
										// After sorting with ChatTimeComparator the last element
										// is taken as the newest stored chat.
										ChatDTO latestLocalChat = chats.get(chats.size()-1);
										// Example: newest stored msg_id 10 and pushed msg_id 11
										// give a gap of 1, so the push is synced directly; pushed
										// 14 gives 4, so requestPage asks for index 11 with size
										// 14; a gap of 0 or less does nothing.
										if (chatDTO.getMsg_id()
												- latestLocalChat.getMsg_id() == 1) {
											pendingChats.clear();
											expectedChatCount = 1;
											syncChatMessages(
													chatDTO.getSerial_id(),
													chatDTO.getMsg_id(),
													chatDTO);
										} else if (chatDTO.getMsg_id()
												- latestLocalChat.getMsg_id() > 1) {
											pendingChats.clear();
											requestPage(chatDTO.getMsg_id(),
													chatDTO.getSerial_id(),
													latestLocalChat.getMsg_id(),
													chatDTO.getMsg_id());
										}

									}
								}
							} catch (Exception e) {
							}
							break;
						case 61:
							LogUtils.e("6.1 收到位置消息");
							// A fresh Message is built here with the same seq and arg, so this
							// case does not share the one created above.
							msg = new Message();
							bundle = new Bundle();
							msg.what = 61;
							bundle.putInt("seq", seq);
							bundle.putString("arg", operation);
							msg.setData(bundle);
							if (MainFragment.instance != null) {
								MainFragment.instance.refreshHandler
										.sendMessage(msg);
							}
							break;
						case 71:
							LogUtils.e("7.1 安全区域设置变化");

							break;
						case 72:
							LogUtils.e("7.2 收到安全守护消息");
							if (MainFragment.instance != null) {
								msg.what = 72;
								MainFragment.instance.refreshHandler
										.sendMessage(msg);
							}

							break;
						default:
							break;
						}
					}
				}
			}
		} catch (JSONException e) {
		}
	}
	
	/**
	 * A toast appears only when the pushed tel fails StringUtils.isPhone; the time is formatted
	 * through DataUtils.getData. Bad JSON is swallowed.
	 */
	private void handleSimNotice(String operation) {
		try {
			JSONObject sim = new JSONObject(operation);
			String tel = sim.getString("tel");
			int time = sim.getInt("time");
			if (!StringUtils.isPhone(tel)) {
				Toast.makeText(
						this,
						this.getResources().getString(R.string.sim_not_hint)
								+ "(" + DataUtils.getData(time) + ")",
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
		}
	}

	/*
	 * 处理 宝贝信息变化
	 */
	final void handleBabyInfoChange(String operation) {
		try {
			// The serial id is read only to build the request; the whole operation string goes to
			// BabyInfoCallback for use when the reply arrives.
			if (!StringUtils.isEmpty(operation)) {
				JSONObject babyObject = new JSONObject(operation);
				String serialId = babyObject.getString("serial_id");
				HttpRequester requester = null;
				if (requester == null) {
					requester = new HttpRequester(this);
				}
				// Without a network no request is sent; the requester is told the network is
				// unavailable instead.
				if (!NetManager.isOpenNetwork(this)) {
					if (requester != null) {
						requester.onNetworkUnavailable();
					}

				} else {
					Gson gson = new GsonBuilder().excludeFieldsWithModifiers(
							Modifier.PRIVATE, Modifier.PROTECTED).create();
					UserAboutEntity userEntity = new UserAboutEntity(0,
							serialId, 0, null, null, null);
					String datas = gson.toJson(userEntity);
					TransferRequest mRequest = new TransferRequest(this,
							39,
							3,
							9, datas);

					Type type = new BabyResponseTypeToken(this).getType();
					requester.send(mRequest,
							new ResponseCallback(new BabyInfoCallback(this,
									operation), type, this));
				}

			}

		} catch (JSONException e) {
		}
	}

	/**
	 * 处理关联关系变更
	 */
	private void handleBindChange(final String operation) {
		try {
			DbDao babyDao = null;
			// Any JSON error, including a missing serial_id or user_type, ends handling without
			// effect.
			JSONObject bindObject = new JSONObject(operation);

			String serialId = bindObject.getString("serial_id");
			int userType = bindObject.getInt("user_type");
			// For userType 0 nothing happens unless MainFragment.instance is set: the currently
			// selected baby is flagged to MainFragment with what 5, arg1 10, and any other baby's
			// local rows are deleted, then the address list refreshes after 20 ms.
			if (userType == 0) {
				if (MainFragment.instance != null) {
					if (serialId.equals(AppPreferences
							.getSerialId(getApplicationContext()))) {
						Message msg = new Message();
						msg.what = 5;
						msg.arg1 = 10;
						MainFragment.instance.refreshHandler.sendMessage(msg);
					} else {
						babyDao = new DbDao<BabyDTO>(this, BabyDTO.class);
						babyDao.deleteBy("serial_id", serialId);
						if (SetAddressListFragment.instance != null) {
							SetAddressListFragment.instance.handler.sendEmptyMessageDelayed(1, 20);
						}
						
					}

				}
			} else if (userType == 1) {
				if (MainFragment.instance != null) {
					Message msg = new Message();
					msg.what = 32;
					Bundle bundle = new Bundle();
					bundle.putString("serial_id", serialId);
					msg.setData(bundle);
					MainFragment.instance.refreshHandler.sendMessage(msg);
				}
			}
		} catch (JSONException e) {
		}
	}

	// 通知已存在的Fragment刷新
	final void refreshFragments() {
		// Delays of 0, 20 and 40 ms stagger the refreshes of the setting, main and guard
		// fragments.
		if (SetFragment.instance != null) {
			SetFragment.instance.messageHandler.sendEmptyMessage(1);
		}
		if (MainFragment.instance != null) {
			MainFragment.instance.refreshHandler.sendEmptyMessageDelayed(2, 20);
		}
		if (GuardFragment.instance != null) {

			GuardFragment.instance.refreshHandler.sendEmptyMessageDelayed(2, 40);
		}
	}

	final void registerMessageReceiver() {
		// 首先取消注册
		if (localBroadcastManager != null && messageReceiver != null) {
			localBroadcastManager.unregisterReceiver(messageReceiver);
		}
		if (serviceBound && serviceConnection != null) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
		/**
		 * 接收广播
		 */
		localBroadcastManager = LocalBroadcastManager.getInstance(this);

		messageReceiver = new PushMessageReceiver(this);

		// The same Intent is kept so later binds target BackService again.
		backServiceIntent = new Intent(this, BackService.class);
		receiverFilter = new IntentFilter();
		// 接收action为com.tgl.heart_beat_ACTION的广播 心跳
		receiverFilter.addAction("com.lantelio.heart_beat_ACTION");

		receiverFilter.addAction("com.lantelio.message_ACTION");

		// 注册广播接受者
		localBroadcastManager.registerReceiver(messageReceiver, receiverFilter);
		// The service is bound only while a network is open; with no network, serviceBound stays
		// false.
		if (NetManager.isOpenNetwork(this)) {
			serviceBound = bindService(backServiceIntent, serviceConnection,
					BIND_AUTO_CREATE);
		}
		initialized = true;
	}
	
	@Override
	public void initListener() {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  // 友盟自动更新
		         com.umeng.update.c.d(true);
		         com.umeng.update.c.a(1);
		         com.umeng.update.c.c(true);
		         com.umeng.update.c.c(this);
		         com.umeng.update.c.a(this);

		setContentView(R.layout.activity_main);

		// The fragment manager is set before any fragment is shown.
		fragmentManager = getSupportFragmentManager();
		ShareSDK.initSDK(this);
		 // The connectivity receiver is registered here and unregistered in onDestroy, so the two
		 // calls must stay paired.
		 netChangeReceiver = new NetworkChangeReceiver(this);
	        IntentFilter filter = new IntentFilter();
	        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	        this.registerReceiver(netChangeReceiver, filter);
		initialize();
	}

	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		// Service and local receiver are released before super.onDestroy, in the same guarded way
		// registerMessageReceiver uses.
		if (serviceBound && serviceConnection != null) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
		if (localBroadcastManager != null && messageReceiver != null) {
			localBroadcastManager.unregisterReceiver(messageReceiver);
		}
		 unregisterReceiver(netChangeReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		com.umeng.analytics.MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		com.umeng.a.b.a(false);

		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	/**
	 * Removes the fragment tagged with the last fragmentTags entry without popping the back stack,
	 * then drops that entry. Any exception, including a null fragmentTags, is swallowed.
	 */
	public void popStack(View view) {
		try {
			if (view != null) {
				ViewUtils.hideKeyBoard(MainActivity.this,
						view);
			}
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction
					.setCustomAnimations(
							R.anim.slide_fragment_horizontal_right_in,
							R.anim.slide_fragment_horizontal_left_out,
							R.anim.slide_fragment_horizontal_left_in,
							R.anim.slide_fragment_horizontal_right_out);
			// An empty fragmentTags list leaves the screen unchanged.
			if(AppPreferences.fragmentTags.size()>0)
			{
				fragmentTransaction.remove(fragmentManager.findFragmentByTag(AppPreferences.fragmentTags.get(AppPreferences.fragmentTags.size()-1))).commit();
				AppPreferences.fragmentTags.remove(AppPreferences.fragmentTags.size()-1);
			}
			
		} catch (Exception e) {

		}
	}

	public void showOperationResult(String operation) {
		try {
			JSONObject object = new JSONObject(operation);
			int type = object.getInt("type");
			int state = object.getInt("state");
			// state 1 shows the success toast for each type from 2 to 7, any other state shows the
			// failure toast, and other types show nothing.
			switch (type) {
			case 2:
				if (state == 1) {
					Toast.makeText(this,
							R.string.notification_watchset_s,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this,
							R.string.notification_watchset_f,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				if (state == 1) {
					Toast.makeText(this,
							R.string.notification_address_s,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, R.string.notification_address_f,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				if (state == 1) {
					Toast.makeText(this,
							R.string.notification_safetyzone_s,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this,
							R.string.notification_safetyzone_f,
							Toast.LENGTH_SHORT).show();
				}
				break;

			case 5:
				if (state == 1) {
					Toast.makeText(this,
							R.string.notification_telephonecharge_s,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this,
							R.string.notification_telephonecharge_f,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 6:
				if (state == 1) {
					Toast.makeText(this, R.string.notification_flow_s,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, R.string.notification_flow_f,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 7:
				if (state == 1) {
					Toast.makeText(this, R.string.notification_shutdown_s,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, R.string.notification_shutdown_f,
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Synchronized on the activity so calls cannot overlap; each call with a non-null chat starts
	 * its own VoiceDownloadThread, and a null chat does nothing.
	 */
	public synchronized void syncChatMessages(String serialId, int msgId,
			ChatDTO chatDTO) {
		if (chatDTO != null) {
			new VoiceDownloadThread(MainActivity.this, chatDTO, serialId)
					.start();
		}
	}

}
