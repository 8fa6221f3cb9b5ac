/*
 * Shows the guard messages of one day for the current device, keyed by the serial id in
 * AppPreferences and the yyyy-MM-dd string in currentDate. Messages come first from the local
 * database. When the day has none on the first load, or on pull, load-more or a push message,
 * loadGuardMessages asks the server for a page and GuardMessageListCallback handles the answer.
 * guardMessages is shared with GuardAdapter, and fetchMissingAddresses hands the ids of messages
 * without an address to loadHandler. The title opens a calendar popup for picking the day, the
 * switch button lists the user's other devices, and activateBaby sends a request carrying a chosen
 * device's serial id.
 */
package com.lantelio.tanzl.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.adapter.ChoosedeviceAdapter;
import com.lantelio.tanzl.adapter.GuardAdapter;
import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.base.BaseFragment;
import com.lantelio.tanzl.db.Dao;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.dto.GuardMessageDTO;
import com.lantelio.tanzl.entity.PageQueryEntity;
import com.lantelio.tanzl.entity.UserAboutEntity;
import com.lantelio.tanzl.net.HttpRequester;
import com.lantelio.tanzl.net.ResponseCallback;
import com.lantelio.tanzl.net.ServerConfig;
import com.lantelio.tanzl.response.TransferRequest;
import com.lantelio.tanzl.utils.DownLoadImageView;
import com.lantelio.tanzl.utils.PublicUtils;
import com.lantelio.tanzl.widget.CircleImageView;
import com.lantelio.tanzl.widget.XListView;
import com.lantelio.tanzl.widget.XListViewListener;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuardFragment extends BaseFragment implements XListViewListener{
    @ViewInject(R.id.back_button) private LinearLayout backButton;
    @ViewInject(R.id.rel_top) RelativeLayout topLayout;
    @ViewInject(R.id.title_navigation_linear) LinearLayout titleLayout;
    @ViewInject(R.id.title_navigation_tv) TextView titleText;
    @ViewInject(R.id.title_navigation_cb) CheckBox titleCheckBox;
    @ViewInject(R.id.user_phone_circle_rl) RelativeLayout userPhoneLayout;
    @ViewInject(R.id.user_phone_circle) CircleImageView userAvatar;
    @ViewInject(R.id.switch_lr) LinearLayout switchLayout;
    @ViewInject(R.id.no_data_rl) RelativeLayout noDataLayout;
    @ViewInject(R.id.guard_lv) XListView guardListView;
    View fragmentView;
    List<GuardMessageDTO> guardMessages = new ArrayList<GuardMessageDTO>();
    GuardAdapter guardAdapter;
    /**
     * The selected day as yyyy-MM-dd. It is null until initViews runs, and both loaders return
     * early while it is empty.
     */
    String currentDate = null;
    private CalendarPopupWindow calendarPopup;
    /**
     * Used only by list queries; loadGuardMessages cancels the old one and replaces it on each
     * call.
     */
    HttpRequester httpRequester;
    List<BabyDTO> babyList = new ArrayList<BabyDTO>();
    PopupWindow popupWindow;
    /**
     * Set in initData, so it refers to the fragment that initialized last.
     */
    public static GuardFragment instance;
    /**
     * Saves only messages that carry a pos. The pos description, when not empty, becomes the
     * address, and the whole pos is stored as JSON in pos1. A message saved with pos1 but no
     * address is what fetchMissingAddresses later picks up. Any exception during saving is caught
     * and ignored, so a failed save leaves nothing behind.
     */
    void saveGuardMessage(Dao<GuardMessageDTO> dao, GuardMessageDTO guardMessage) {
        try {
            if (guardMessage.getPos() != null) {
                Gson gson = new Gson();
                LogUtils.e(gson.toJson(guardMessage).toString());
                if (!PublicUtils.StringUtils.isEmpty(guardMessage.getPos().getPos_desc())) {
                    guardMessage.setAddress(guardMessage.getPos().getPos_desc());
                }
                guardMessage.setPos1(gson.toJson(guardMessage.getPos()).toString());
                DataManager.getInstance().save(dao, guardMessage);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Defaults for the first server query of a day: page 1 with 10 messages.
     */
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * Uses its own HttpRequester rather than the field, so a later loadGuardMessages does not
     * cancel this request. The entity is serialized without its private and protected fields.
     */
    void activateBaby(BabyDTO baby) {
        HttpRequester httpRequester = new HttpRequester(activity);
        String data = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PRIVATE, Modifier.PROTECTED).create().toJson(new UserAboutEntity(0, baby.getSerial_id(), 0, null, null, null));
        TransferRequest request = new TransferRequest(activity,37, 3, 7, data);
        Type type = new GuardSwitchResponseToken(this).getType();
        httpRequester.send(request, new ResponseCallback(new GuardSwitchoverCallback(GuardFragment.this),type,activity));
    }
    /**
     * The push text must be JSON with an int "id" and an int "time", and currentDate must already
     * be set by initData. If parsing fails, gid stays 0 and the day check is skipped; with
     * messages shown and positive ids, 0 minus the first id is not positive, so nothing loads. For
     * example, a first shown id of 120 and a push id of 123 give pageNums 3, so 3 messages are
     * requested from the first message's time to the end of the day.
     */
    void handlePushMessage(String msg) {
        JSONObject jsonObj = null;
        int gid = 0;
        try {
            jsonObj = new JSONObject(msg);
            gid = jsonObj.getInt("id");
            String time = PublicUtils.DataUtils.getData(jsonObj.getInt("time"));
            String[] times = time.split(" ");
            // only messages of the currently shown day are loaded
            if (!currentDate.endsWith(times[0])) {
                return;
            }
        } catch (JSONException e) {
        }
        // With nothing shown, the first 10 messages of the whole day are fetched instead of only
        // the gap.
        if (guardMessages == null || guardMessages.size() == 0) {
            loadGuardMessages(1, 10, currentDate + " " + "00:00:00", currentDate + " " + "23:59:59");
            return;
        }
        String lastTimestemp = PublicUtils.DataUtils.getData(guardMessages.get(0).getTime());
        int pageNums = gid - guardMessages.get(0).getId();
        if (pageNums > 0)
            loadGuardMessages(1, pageNums, lastTimestemp, currentDate + " " + "23:59:59");
    }
    @Override
    public void initData() {
        instance = this;
        // initViews must run first because it sets currentDate; without it, loadLocalMessages
        // returns at once.
        initViews();
        loadBabyAvatar();
        loadLocalMessages(true);
    }
    private void initViews() {
        backButton.setVisibility(View.INVISIBLE);
        titleText.setText(R.string.guard);
        titleCheckBox.setVisibility(View.VISIBLE);
        userPhoneLayout.setVisibility(View.VISIBLE);
        guardAdapter = new GuardAdapter(activity,1);
        guardAdapter.setData(guardMessages);
        guardListView.setAdapter(guardAdapter);
        guardListView.setPullRefreshEnable(true);
        guardListView.setPullLoadEnable(false);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // currentDate is the device's current day; the day bounds used elsewhere append "
        // 00:00:00" and " 23:59:59" to it.
        currentDate = df.format(calendar.getTime());
    }
    @SuppressLint("NewApi")
    final void loadBabyAvatar() {
        // Takes the stored baby whose active equals 1. With no such baby, or no picture name, an
        // error image is shown; otherwise the picture at IMAGE_URL + name + ".jpg" is loaded.
        BabyDTO baby = new DbDao<BabyDTO>(activity, BabyDTO.class).findBy("active", 1);
        if (baby == null || PublicUtils.StringUtils.isEmpty(baby.getBaby_pic())) {
            userAvatar.setImageDrawable(activity.getResources().getDrawable(R.drawable.error_image));
        } else {
        	DownLoadImageView.showImageView(activity, userAvatar, ServerConfig.IMAGE_URL+baby.getBaby_pic()+".jpg");
        }
    }
    public Handler refreshHandler = new GuardHandler(this);
    Handler loadHandler = new AddressResolveHandler(this);
    private void showTitleMenu() {
        // A new popup is built on every open. The focus and outside-touch flags are set after
        // showing and take effect through update().
        calendarPopup = new CalendarPopupWindow(this, activity);
        calendarPopup.showAsDropDown(topLayout, 0, 0);
        calendarPopup.setFocusable(true);
        calendarPopup.setOutsideTouchable(true);
        calendarPopup.update();
        calendarPopup.setOnDismissListener(new CalendarDismissListener(this));
    }
    private void showSwitchMenu() {
        // If the query returns null, no menu is shown at all. babyList is cleared first so that
        // repeated opens do not pile up entries.
        List<BabyDTO> list = new DbDao<BabyDTO>(activity, BabyDTO.class).findAllBy("user", AppPreferences.getUserId(activity.getApplicationContext()));
        if (list != null) {
            babyList.clear();
            // offer every device of the user except the current one
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).getSerial_id().equals(AppPreferences.getSerialId(activity.getApplicationContext()))) babyList.add(list.get(i));
            }
            View contentView = activity.getLayoutInflater().inflate(R.layout.popwindow_switchover, null);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // PopupWindow needs a background drawable for outside
            // touches to dismiss it on older Android releases.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ListView listview = (ListView) contentView.findViewById(R.id.switchover);
            listview.setAdapter(new ChoosedeviceAdapter(activity, babyList, 1));
            // The popup hangs below the avatar, shifted 25 pixels left and 10 pixels down.
            popupWindow.showAsDropDown(userPhoneLayout, -25, 10);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
            listview.setOnItemClickListener(new GuardSwitchoverItemClickListener(this));
        }
    }
    public void loadGuardMessages(int gid, int pageNums, String beginTime, String endTime) {
        // Returns without a request when no day is chosen. Any earlier list query is cancelled
        // first, so at most one query from the field is pending.
        if(PublicUtils.StringUtils.isEmpty(currentDate))
            return;
        if(httpRequester!=null)
            httpRequester.cancel();
        httpRequester= new HttpRequester(activity);
        // The query carries the serial id, the time range, gid and pageNums, with private fields
        // left out.
        String data = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PRIVATE).create().toJson(new PageQueryEntity(AppPreferences.getSerialId(activity.getApplicationContext()), beginTime, endTime, gid, pageNums));
        TransferRequest request = new TransferRequest(activity,75, 7, 5, data);
        Type type = new GuardMessageListTypeToken(this).getType();
        // The callback gets gid * pageNums: page 3 of 10 passes 30, and a push gap of 3 passes 1 *
        // 3 = 3.
        httpRequester.send(request, new ResponseCallback(new GuardMessageListCallback(this,gid * pageNums),type,activity));
    }
    /**
     * Posts one empty message to loadHandler for each message that has a stored pos1 but no
     * address, using the message id as the what code. A null or empty list posts nothing.
     */
    public void fetchMissingAddresses(List<GuardMessageDTO> list) {
        if(list==null || list.size()==0)
            return;
        for (int i = 0; i < list.size(); i++) {
            if (!PublicUtils.StringUtils.isEmpty(list.get(i).getPos1()) && PublicUtils.StringUtils.isEmpty(list.get(i).getAddress()))
                loadHandler.sendEmptyMessage(list.get(i).getId());
        }
    }
    final void finishLoading(){
        guardListView.stopLoadMore();
        guardListView.stopRefresh();
    }
    public void loadLocalMessages(boolean isInit) {
        if(PublicUtils.StringUtils.isEmpty(currentDate))
            return;
        guardMessages.clear();
        // Range query: serial_id equal to the current device, and time between the start and end
        // of currentDate, both converted by DataUtils.getTime and cast to int.
        List<GuardMessageDTO> list = new DbDao<GuardMessageDTO>(activity, GuardMessageDTO.class).findAllByRange(new String[] { "serial_id", "time", "time" }, AppPreferences.getSerialId(activity.getApplicationContext()),
                new int[] { (int) PublicUtils.DataUtils.getTime(currentDate + " " + "00:00:00"), (int) PublicUtils.DataUtils.getTime(currentDate + " " + "23:59:59") });
        if (list != null && list.size() != 0) {
            Collections.sort(list, new GuardMessageTimeComparator(GuardFragment.this));
            guardMessages.clear();
            noDataLayout.setVisibility(View.GONE);
            guardMessages.addAll(list);
            guardAdapter.notifyDataSetChanged();
            fetchMissingAddresses(guardMessages);
        } else {
        	guardMessages.clear();
        	guardAdapter.notifyDataSetChanged();
        	// With no local messages, only the first load (isInit, which initData passes as true)
        	// asks the server; later calls show the no-data layout instead.
        	if(isInit)
        		loadGuardMessages(pageIndex, pageSize, currentDate + " " + "00:00:00", currentDate + " " + "23:59:59");
        	else
        		noDataLayout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void initListener() {
        titleLayout.setOnClickListener(this);
        userAvatar.setOnClickListener(this);
        switchLayout.setOnClickListener(this);
        guardListView.setXListViewListener(this);
    }
    @Override
    public void injectViews(View v) {
        ViewUtils.inject(this, v);
    }
    @Override
    public int onBackPressed() {
        // Unlike ChatFragment, cancels no request when going back.
        return 2;
    }
    @Override
    public void onLoadMore() {
        // The load-more indicator is stopped before the request is sent.
        guardListView.stopLoadMore();
        if (guardMessages != null && guardMessages.size() > 0) {
            // Loads the page after those shown, counted from the newest shown message back to the
            // start of the day, or the whole day when nothing is shown.
            loadGuardMessages(guardMessages.size() / pageSize + 1, pageSize, currentDate + " " + "00:00:00", PublicUtils.DataUtils.getData(guardMessages.get(0).getTime()));
        } else
            loadGuardMessages(pageIndex, pageSize, currentDate + " " + "00:00:00", currentDate + " " + "23:59:59");
    }
    @Override
    public void onRefresh() {
        guardListView.stopRefresh();
        // Does nothing on an empty list. Otherwise it reloads the first page of the day, where
        // messages newer than those shown come.
        if (guardMessages != null && guardMessages.size() > 0)
            loadGuardMessages(pageIndex, pageSize,currentDate + " " +"00:00:00", currentDate + " " + "23:59:59");
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_navigation_linear:
                showTitleMenu();
                // The check box follows the popup's showing state right after showAsDropDown.
                if (calendarPopup.isShowing()) titleCheckBox.setChecked(true);
                else titleCheckBox.setChecked(false);
                break;
            case R.id.user_phone_circle:
            	Bundle bundle = new Bundle();
            	// A position of -1 is passed to SetChildMessageFragment as is.
            	bundle.putInt("position",-1);
                activity.showFragment(SetChildMessageFragment.class,true,bundle);
                break;
            case R.id.switch_lr:
                showSwitchMenu();
                break;
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    	// The inflated view is kept and reused across onCreateView calls, so the injected views
    	// and list contents survive.
    	if(fragmentView==null)
    		fragmentView = inflateView(inflater,R.layout.guard_fragment);
    	// A view can have only one parent, so it is detached from its old container before being
    	// returned again.
    	if(fragmentView.getParent()!=null)
    		((ViewGroup)fragmentView.getParent()).removeView(fragmentView);
        return fragmentView;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume for the analytics page time.
        com.umeng.analytics.MobclickAgent.onPageEnd("GuardFragment");
    }
    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("GuardFragment");
    }
}
