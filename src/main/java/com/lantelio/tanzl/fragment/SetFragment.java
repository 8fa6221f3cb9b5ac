/*
 * Runs the settings screen: it injects its views, routes clicks to other screens and shows the
 * active child's picture and name from the local database. Most clicks open another fragment; some
 * pass the active child in a bundle. Remote shutdown needs a stored power flag of "1" and a
 * confirmation dialog. requestShutdown shows a waiting dialog, starts a timeout thread and sends
 * the request, with the reply going to ShutdownCallback. The child switcher lists the user's other
 * children, and picking one calls activateBaby, whose reply goes to SwitchoverCallback;
 * errorHandler closes the waiting dialog.
 */
package com.lantelio.tanzl.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.adapter.ChoosedeviceAdapter;
import com.lantelio.tanzl.base.BaseFragment;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.db.Dao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.entity.UserAboutEntity;
import com.lantelio.tanzl.net.HttpRequester;
import com.lantelio.tanzl.net.ResponseCallback;
import com.lantelio.tanzl.net.ServerConfig;
import com.lantelio.tanzl.response.TransferRequest;
import com.lantelio.tanzl.utils.DownLoadImageView;
import com.lantelio.tanzl.utils.PublicUtils;
import com.lantelio.tanzl.widget.ChoicePopup;
import com.lantelio.tanzl.widget.CircleImageView;
import com.lantelio.tanzl.widget.ShareCacheDialog;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置页面的fragment
 *
 */
public class SetFragment extends BaseFragment {

    @ViewInject(value = R.id.back_button)
    private LinearLayout backButton;// 返回按钮
    @ViewInject(value = R.id.title_navigation_tv)
    private TextView titleText;// 标题文字


    @ViewInject(value = R.id.set_childmessage_rl)
    RelativeLayout childMessageLayout;// 孩子基本信息

    @ViewInject(value = R.id.add_child_tv)
    TextView addChildText;// 添加孩子
    @ViewInject(value = R.id.set_childicon_iv)
    CircleImageView childIcon;// 孩子头像

	/* 切换小孩展示布局 */
    @ViewInject(value = R.id.switchover_lr)
    LinearLayout switchoverLayout;
    /**
     * Rebuilt on every showSwitchoverPopup call, so it holds only the latest dropdown; otherBabies
     * below is its list data and is refilled each time.
     */
    PopupWindow switchoverPopup;

    /**
     * 切换小孩数据源
     */
    List<BabyDTO> otherBabies = new ArrayList<BabyDTO>();

    @ViewInject(value = R.id.set_childname_tv)
    TextView childNameText;// 孩子姓名
    @ViewInject(value = R.id.set_childetails_tv)
    TextView childDetailsText;// 编辑孩子

    @ViewInject(value = R.id.set_safety_rb)
    RadioButton safetyRadio;// 安全区域
    @ViewInject(value = R.id.set_address_rb)
    RadioButton addressRadio;// 通讯录
    @ViewInject(value = R.id.set_shutdown_rb)
    RadioButton shutdownRadio;// 远程关机

    @ViewInject(value = R.id.set_watchmessage_rl)
    RelativeLayout watchMessageLayout;// 手表信息

    /*
     * 手表设置
     */
    @ViewInject(value = R.id.set_watchset_rl)
    RelativeLayout watchSetLayout;// 手表设置
    /*
     * 电话查询
     */
    @ViewInject(value = R.id.set_watchquery_rl)
    RelativeLayout watchQueryLayout;
    @ViewInject(value = R.id.set_appset_rl)
    RelativeLayout appSetLayout;

    /*
     * 意见添加及反馈
     */
    @ViewInject(value = R.id.set_opinion_rl)
    RelativeLayout opinionLayout;


    /**
     * Set in initData; because it is static, it keeps pointing at whichever fragment last ran
     * initData.
     */
    public static SetFragment instance;
    /**
     * Cached so onCreateView inflates the layout once and returns the same view on later calls.
     */
    View fragmentView;
    /**
     * The database row with active == 1, loaded by refreshActiveBaby; it may be null, and every
     * click puts it into the bundle as it stands.
     */
    BabyDTO activeBaby;
    /**
     * The waiting dialog for shutdown; showWaitingPopup replaces it and errorHandler cancels it.
     */
    ChoicePopup waitingPopup;
    /**
     * The shutdown confirmation dialog; a new one replaces any previous one.
     */
    ShareCacheDialog shareCachePopup;

    @Override
    public int getFragmentType() {
        return 2;
    }

    @Override
    public void initData() {
        instance = this;
        // Hides the back button and sets the title before loading the child, so the header is set
        // even when no child is stored.
        backButton.setVisibility(View.GONE);
        titleText.setText(R.string.set);
        refreshActiveBaby();
    }

    @Override
    public void initListener() {
        // All twelve views send clicks to this fragment's onClick; childMessageLayout matches no
        // case there, so its click only runs super.onClick.
        childMessageLayout.setOnClickListener(this);
        addChildText.setOnClickListener(this);
        safetyRadio.setOnClickListener(this);
        addressRadio.setOnClickListener(this);
        shutdownRadio.setOnClickListener(this);
        watchMessageLayout.setOnClickListener(this);
        watchSetLayout.setOnClickListener(this);
        watchQueryLayout.setOnClickListener(this);
        appSetLayout.setOnClickListener(this);
        opinionLayout.setOnClickListener(this);
        childDetailsText.setOnClickListener(this);
        switchoverLayout.setOnClickListener(this);

    }

    @Override
    public void initView(View contentView) {
        ViewUtils.inject(this, contentView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same name, so each visible period of the
        // page is counted as one span.
        com.umeng.analytics.MobclickAgent.onPageEnd("SetFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("SetFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated only on the first call; later calls reuse the cached view.
        if (fragmentView == null) {
            fragmentView = inflateView(inflater, R.layout.set_fragment);
        }
        // A cached view can still be attached to its old parent; Android throws if a view that has
        // a parent is added again, so it is detached first.
        if (fragmentView.getParent() != null) {
            ((ViewGroup) fragmentView.getParent()).removeView(fragmentView);
        }
        return fragmentView;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Bundle bundle = new Bundle();
        bundle.putSerializable("babyDTO", activeBaby);
        // Child editing, safety zone, watch information and watch settings receive the bundle; the
        // other destinations get null.
        switch (view.getId()) {
            case R.id.switchover_lr:// 展示切换选项
                showSwitchoverPopup();
                break;
            case R.id.add_child_tv:// 添加孩子
                DbDao<BabyDTO> dao = new DbDao<BabyDTO>(activity, BabyDTO.class);
                List<BabyDTO> babys = dao.findAllBy("user", AppPreferences
                        .getUserId(activity.getApplicationContext()));

                // Counts this user's babies. A null list counts as zero, and at 7 or more the add
                // screen is not opened.
                if (babys != null && babys.size() >= 7) {
                    Toast.makeText(activity, R.string.max_num, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    activity.showFragment(MaxCardFragment.class, true, null);
                }

                break;
            case R.id.set_childetails_tv:// 编辑孩子
                activity.showFragment(SetChildMessageFragment.class, true, bundle);
                break;
            case R.id.set_safety_rb:// 安全区域
                activity.showFragment(SetSafetyZoneFragment.class, true, bundle);
                break;
            case R.id.set_address_rb:// 通讯录
                activity.showFragment(SetAddressListFragment.class, true, null);
                break;
            case R.id.set_shutdown_rb:// 远程关机
                // 弹出确定框，确定后关机
                showShareCachePopup(
                        2,
                        activity.getResources().getString(
                                R.string.shutdown_hint),
                        activity.getResources().getString(
                                R.string.shutdown_info));
                break;
            case R.id.set_watchmessage_rl:// 手表信息
                activity.showFragment(SetWatchInformationFragment.class, true, bundle);
                break;
            case R.id.set_watchset_rl:// 手表设置
                activity.showFragment(SetWatchSetFragment.class, true, bundle);
                break;

            case R.id.set_watchquery_rl:// 电话查询
                activity.showFragment(TelephoneQueryFragment.class, true, null);
                break;
            case R.id.set_appset_rl:// app设置
                activity.showFragment(SetAppSetFragment.class, true, null);
                break;
            case R.id.set_opinion_rl:// 意见及反馈
                activity.showFragment(SetAdviceFeedbackFragment.class, true, null);
                break;
            default:
                break;
        }
    }

    /**
     * 展现选择图片来源窗口
     *
     * @param tag 标记
     */
    private void showWaitingPopup(int tag) {
        // Cancels any earlier waiting dialog so only one is shown; the back key and outside
        // touches can't close the new one.
        if (waitingPopup != null) {
            waitingPopup.cancel();
        }
        SetFragmentPopupListener itemsOnClick = new SetFragmentPopupListener(
                this);
        waitingPopup = new ChoicePopup(activity,
                R.layout.popwindow_picture_choose, itemsOnClick, tag, null);
        waitingPopup.setCancelable(false);
        waitingPopup.setCanceledOnTouchOutside(false);
        waitingPopup.show();
    }

    /**
     * 展示远程关机提示框
     *
     * @param tag     标记
     * @param title   标题
     * @param details 内容
     */
    private void showShareCachePopup(int tag, String title, String details) {
        // Only a stored power value of exactly "1" opens the dialog; null or any other value, such
        // as "0", shows the administrator toast instead.
        if (!"1".equals(AppPreferences.getPower(activity))) {
            Toast.makeText(activity, R.string.administrator, Toast.LENGTH_SHORT)
                    .show();
        } else {
            if (shareCachePopup != null) {
                shareCachePopup.cancel();
            }
            // The tag passed in (2 for shutdown) goes into the dialog together with a listener
            // that holds this fragment.
            SetFragmentConfirmListener itemsOnClick = new SetFragmentConfirmListener(
                    this);
            shareCachePopup = new ShareCacheDialog(activity,
                    R.layout.popwindow_share_or_cache, itemsOnClick, tag,
                    title, details);
            shareCachePopup.setCancelable(false);
            shareCachePopup.setCanceledOnTouchOutside(false);
            shareCachePopup.show();
        }
    }

    /**
     * Hands messages to SetFragmentHandler, which holds this fragment.
     */
    public Handler messageHandler = new SetFragmentHandler(this);

    @SuppressLint("HandlerLeak")
    public Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 (result push or failure) and 2 (refused or timed out) cancel the waiting
                // popup only if it is still showing. This makes repeated or late messages harmless.
                case 1:
                case 2:
                    // 关闭提示框
                    if (waitingPopup != null
                            && waitingPopup.isShowing())
                        waitingPopup.cancel();
                    break;
            }
        }

    };

    // 切换小孩
    @SuppressWarnings("deprecation")
    private void showSwitchoverPopup() {
        // Reads this user's children from the database on every open, so the list reflects any
        // adds since the last open.
        DbDao<BabyDTO> babyDao = new DbDao<BabyDTO>(activity,
                BabyDTO.class);
        List<BabyDTO> babys = babyDao.findAllBy("user",
                AppPreferences
                    .getUserId(activity.getApplicationContext()));
        // A null result shows no dropdown at all; an empty list still shows an empty one.
        if (babys != null) {
            otherBabies.clear();
            for (int i = 0; i < babys.size(); i++) {
                // Leaves out the child whose serial id matches the stored one; with three children
                // and one match, the dropdown lists two.
                if (!babys.get(i).getSerial_id().equals(AppPreferences
                        .getSerialId(activity.getApplicationContext()))) {
                    otherBabies.add(babys.get(i));
                }
            }
            LayoutInflater inflater = activity.getLayoutInflater();
            View popupView = inflater.inflate(
                    R.layout.popwindow_switchover, null);
            switchoverPopup = new PopupWindow(popupView,
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            // A non-null background is what lets outside touches dismiss a PopupWindow on older
            // Android versions.
            switchoverPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 设置Popupwindow

            ListView listView = (ListView) popupView
                    .findViewById(R.id.switchover);
            listView.setAdapter(new ChoosedeviceAdapter(activity,
                    otherBabies, 1));

            // Anchored below the child icon, 25 pixels left and 10 down; focus and outside-touch
            // flags set after showing only take effect after update().
            switchoverPopup.showAsDropDown(childIcon, -25, 10);
            switchoverPopup.setFocusable(true);
            switchoverPopup.setOutsideTouchable(true);
            switchoverPopup.update();

            // Item clicks go to DropdownItemClickListener, which holds this fragment.
            listView.setOnItemClickListener(
                    new DropdownItemClickListener(this));
        }
    }

    /**
     * 切换小孩
     *
     * @param baby 要切换的小孩
     */
    void activateBaby(BabyDTO baby) {
        HttpRequester httpRequest = new HttpRequester(activity);

        // Only the chosen child's serial id is set; the other arguments are 0 or null.
        UserAboutEntity userAboutEntity =
                new UserAboutEntity(0, baby.getSerial_id(),
                        0, null, null, null);
        // Excludes private and protected fields from the JSON, and by default Gson leaves out null
        // fields, so only fields with other modifiers and non-null values are sent.
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(
                Modifier.PRIVATE, Modifier.PROTECTED).create();
        String requestParam = gson.toJson(userAboutEntity);

        // The numeric arguments pass unchanged to TransferRequest along with the JSON.
        TransferRequest request =
                new TransferRequest(activity, 37, 3,
                                    7, requestParam);
        // The token's generic type lets ResponseCallback parse the reply before handing it to
        // SwitchoverCallback.
        Type type = new SwitchResponseToken(this).getType();

        httpRequest.sendRequest(request,
                new ResponseCallback(new SwitchoverCallback(this), type, activity));
    }

    /**
     * 刷新当前小孩资料
     */
    final void refreshActiveBaby() {

        // Uses the raw Dao type, so the findBy result below needs a cast to BabyDTO.
        Dao dao = new DbDao<BabyDTO>(activity,
                BabyDTO.class);

        List<BabyDTO> babys_list = dao.findAllBy("user",
                AppPreferences
                    .getUserId(activity.getApplicationContext()));

        // 当前列表数量<2就隐藏切换小孩选项
        if (babys_list == null || babys_list.size() < 2) {
            // INVISIBLE keeps the switcher's space in the layout; with one child it is hidden,
            // with two or more it shows.
            switchoverLayout.setVisibility(View.INVISIBLE);
        } else {
            switchoverLayout.setVisibility(View.VISIBLE);
        }

        // 获取当前选择小孩资料然后展示
        activeBaby = (BabyDTO) dao.findBy(
                "active", 1);

        if (activeBaby != null) {

            // A non-empty picture name builds the URL as IMAGE_URL + name + ".jpg", so "abc" loads
            // IMAGE_URL + "abc.jpg"; an empty name shows the error image.
            if (!PublicUtils.StringUtils.isEmpty(activeBaby.getBaby_pic())) {
                DownLoadImageView.showImageView(activity, childIcon,
                        ServerConfig.IMAGE_URL + activeBaby.getBaby_pic() + ".jpg");
            } else {
                childIcon.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.error_image));
            }

            childNameText.setText(activeBaby.getBaby_name());
        }//baby!=null
    }

    /**
     * 刷新小孩列表
     */
    final void requestShutdown() {
        // 判断网络是否开启
        if (!PublicUtils.NetManager
                .isOpenNetwork(activity)) {
            // With no network, message 1 closes any waiting dialog that is showing, a toast
            // appears and no request is sent.
            errorHandler.sendEmptyMessage(1);
            Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // 打开提示框
        if (waitingPopup == null || !waitingPopup.isShowing()) {
            // A new dialog and timeout thread start only when none is showing, so repeated calls
            // don't stack them, though each call still sends a request.
            showWaitingPopup(3);
            runPopupTimeout();
        }
        HttpRequester httpRequest = new HttpRequester(activity);

        // Uses the stored serial id, not activeBaby's, to pick the watch to shut down.
        UserAboutEntity userAboutEntity =
                new UserAboutEntity(0, AppPreferences
                        .getSerialId(activity.getApplicationContext()),
                        0, null, null, null);
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(
                Modifier.PRIVATE, Modifier.PROTECTED).create();
        String requestParam = gson.toJson(userAboutEntity);

        TransferRequest request =
                new TransferRequest(activity, 45,
                                    4, 5, requestParam);
        Type type = new ShutdownResponseToken(this).getType();

        // The reply is parsed with the shutdown token's type and handed to ShutdownCallback.
        httpRequest.sendRequest(request,
                new ResponseCallback(new ShutdownCallback(this), type,
                        activity));
    }

    /**
     * 关闭弹出框
     */
    private void runPopupTimeout() {
        // Starts the timeout thread only when a waiting dialog exists; DelayedMessageRunnable
        // receives this fragment.
        if (waitingPopup != null)
            new Thread(new DelayedMessageRunnable(this))
                    .start();
    }
}
