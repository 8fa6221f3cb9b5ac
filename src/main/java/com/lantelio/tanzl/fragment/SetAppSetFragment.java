/*
 * Builds the app settings screen: it shows the app's version name and routes taps on notification,
 * password, cache, update, help, about and log-out rows through one onClick switch. Each row opens
 * a dialog, a fragment or an action, and the dialogs call back into this fragment through listener
 * objects that hold a reference to it. Password changes are checked on the device, then the
 * passwords are MD5-hashed into a LoginNumberEntity, serialized with Gson and sent through
 * HttpRequester. The three dialog fields persist between taps so that reopening a dialog cancels
 * the earlier instance first. Logging out clears the stored token, the user id and the BabyDTO
 * rows.
 */
package com.lantelio.tanzl.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.base.BaseFragment;
import com.lantelio.tanzl.db.Dao;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.dto.NotifysoundDTO;
import com.lantelio.tanzl.dto.UserDTO;
import com.lantelio.tanzl.entity.LoginNumberEntity;
import com.lantelio.tanzl.net.HttpRequester;
import com.lantelio.tanzl.net.ResponseCallback;
import com.lantelio.tanzl.response.TransferRequest;
import com.lantelio.tanzl.utils.PublicUtils.EncoderUtils;
import com.lantelio.tanzl.utils.PublicUtils.StringUtils;
import com.lantelio.tanzl.widget.ChangePasswordDialog;
import com.lantelio.tanzl.widget.NotifySettingsPopup;
import com.lantelio.tanzl.widget.ShareCacheDialog;

import java.lang.reflect.Type;

/**
 * 应用设置页面
 *
 */
public class SetAppSetFragment extends BaseFragment {
    @ViewInject(R.id.title_navigation_tv)
    private TextView titleText;
    @ViewInject(R.id.back_button)
    private LinearLayout backButton;
    @ViewInject(R.id.notify_rl)
    RelativeLayout notifyLayout;
    @ViewInject(R.id.change_password_rl)
    RelativeLayout changePasswordLayout;
    @ViewInject(R.id.wipe_cache_rl)
    RelativeLayout wipeCacheLayout;
    @ViewInject(R.id.check_update_rl)
    RelativeLayout checkUpdateLayout;
    @ViewInject(R.id.versions_tv)
    TextView versionsText;
    @ViewInject(R.id.common_problem_rl)
    RelativeLayout commonProblemLayout;
    @ViewInject(R.id.about_rl)
    RelativeLayout aboutLayout;
    @ViewInject(R.id.log_out_tv)
    TextView logOutText;

    /**
     * These hold the most recently shown dialogs; each show method cancels the old one before it
     * builds a new one, so at most one of each kind is open.
     */
    NotifySettingsPopup notifySettingsPopup;
    ChangePasswordDialog changePasswordPopup;
    ShareCacheDialog shareOrCachePopup;
    /**
     * 页面初始化
     */
    @Override
    public void populateText() {
        titleText.setText(R.string.app_set);

        // The label is the versions string followed by the version in parentheses, for example
        // "Version(2.1.0)" when versionName is "2.1.0".
        versionsText.setText(activity.getResources().getString(R.string.versions)+"("+getVersionName(activity)+")");
    }

    /**
     * Asks PackageManager for this package's own PackageInfo with flags 0. Returns "" when the
     * lookup throws and null when versionName is null or empty.
     */
    public String getVersionName(Context context) {
        String versionName =  "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (versionName == null || versionName.length() <= 0) {
                versionName =  null;
            }
        } catch (Exception e) {
            // 获取失败时返回空字符串
        }
        return versionName;
    }

    @Override
    public void setClickListeners() {
        // Every row uses this fragment as its listener, so each tap arrives at onClick and is told
        // apart there by view id.
        backButton.setOnClickListener(this);
        notifyLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        wipeCacheLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        commonProblemLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logOutText.setOnClickListener(this);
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
        // The base class sees every click before the row-specific handling below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_button:
                activity.popStack(v);
                break;
            case R.id.notify_rl:
                showNotifyPopup();
                break;
            case R.id.change_password_rl:
                showChangePasswordPopup();
                break;
            case R.id.wipe_cache_rl:
                // Reuses the share-or-cache dialog with type 2 and the cache title and message;
                // ClearCacheClickListener handles its buttons.
                showShareOrCachePopup(2,activity.getResources().getString(R.string.cache),activity.getResources().getString(R.string.cache_info));
                break;
            case R.id.check_update_rl:
                // These three calls run in this order, and the middle one registers an
                // AppUpdateListener bound to this fragment before the activity is passed in the
                // last call.
                com.umeng.update.c.a(0);

                com.umeng.update.c.a(new AppUpdateListener(this));

                com.umeng.update.c.b(activity);
                break;
            case R.id.common_problem_rl:
                activity.showFragment(SetCommonProblemFragment.class, true, null);
                break;
            case R.id.about_rl:
                activity.showFragment(SetAboutFragment.class, true, null);
                break;
            case R.id.log_out_tv:
                //停止服务
                if (activity.serviceBound && activity.serviceConnection != null) {
                    activity.unbindService(activity.serviceConnection);
                    activity.serviceBound = false;
                }
                // The session token and user id are cleared before the login screen is shown, so
                // the stored session ends before it appears.
                AppPreferences.setToken(activity, null);
                AppPreferences.setUserId(activity.getApplicationContext(), null);
                // Deletes every locally stored BabyDTO row, so the next account starts with no
                // cached records.
                new DbDao(activity, BabyDTO.class).deleteAll(BabyDTO.class);

                LogUtils.e("xxxxx"+getActivity().getSupportFragmentManager().getFragments().size());
                LogUtils.e("xxxxx"+getActivity().getSupportFragmentManager().getFragments().size());

                // Passing false here, unlike the true used for the help and about pages, opens
                // LoginFragment with a different showFragment flag.
                activity.showFragment(LoginFragment.class, false, null);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateView(inflater, R.layout.set_appset_fragment);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name must be the same string as in onResume so that onPageStart and onPageEnd
        // pair up.
        com.umeng.analytics.MobclickAgent.onPageEnd("SetAppSetFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("SetAppSetFragment");
    }

    private void showShareOrCachePopup(int type,String title,String info) {
        if(null != shareOrCachePopup) {
            shareOrCachePopup.cancel();
        }

        ClearCacheClickListener inforClickListener = new ClearCacheClickListener(this);
        // Non-cancelable and ignoring outside touches, so the dialog closes only through the
        // listener's own handling.
        shareOrCachePopup = new ShareCacheDialog(activity, R.layout.popwindow_share_or_cache, inforClickListener,type,title,info);
        shareOrCachePopup.setCancelable(false);
        shareOrCachePopup.setCanceledOnTouchOutside(false);
        shareOrCachePopup.show();
    }

    /**
     * 重设密码
     * @param changePasswordDialog
     */
    void resetPassword(ChangePasswordDialog changePasswordDialog) {
        // Reset by verification code: an empty code stops here with a toast before any length
        // checks.
        if(StringUtils.isEmpty(changePasswordDialog.getCode())){
            Toast.makeText(activity, R.string.code_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // New password length must be 6 to 20 inclusive: "abc12" (5) is rejected, and a
        // 20-character password passes.
        if(changePasswordDialog.getNewPassword().length() > 20 || changePasswordDialog.getNewPassword().length() < 6 ){
            Toast.makeText(activity, R.string.password_restriction, Toast.LENGTH_SHORT).show();
            return;
        }

        if(!changePasswordDialog.getNewPassword().equals(changePasswordDialog.getConfirmPassword())){
            Toast.makeText(activity, R.string.sure_pwd_error, Toast.LENGTH_SHORT).show();
            return;
        }

        Gson gson = new Gson();
        // Only the new password's MD5 hash is sent, together with the stored phone, the "86" code
        // and the verification code; the old-password slot is null.
        String bodyInfo = gson.toJson(new LoginNumberEntity(AppPreferences.getPhone(activity), "86", changePasswordDialog.getCode(),null, 2,
                EncoderUtils.md5(changePasswordDialog.getNewPassword()), null, 0));

        // Same request shape as changePassword but built with 24, 2, 4; the reply is parsed with
        // UserResponseToken's type and handled by PasswordChangeCallback.
        TransferRequest request = new TransferRequest(activity, 24, 2, 4, bodyInfo);
        Type type = new UserResponseToken(this).getType();
        new HttpRequester(activity).send(request, new ResponseCallback(new PasswordChangeCallback(this,changePasswordDialog), type,activity));
    }

    /**
     * 本地不保存密码：改密码后清掉本地用户记录里的密码
     *
     * @param pwd
     */
    void saveLocalPassword(String pwd) {
        // Looks up the local user whose name column equals the stored phone and saves it with a
        // null password, so no password stays on the device. A matching row must exist, because
        // the result is used without a null check.
        Dao dao = new DbDao(activity, UserDTO.class);
        UserDTO userDTO = (UserDTO) dao.findBy("name",AppPreferences.getPhone(activity));
        userDTO.setPwd(null);
        DataManager.getInstance().saveUser(dao, userDTO);

    }
    /**
     * 修改密码
     * @param changePasswordDialog
     */
    void changePassword(ChangePasswordDialog changePasswordDialog) {
        // Old and new passwords both get the same 6 to 20 length rule, and the old one is checked
        // first.
        if(changePasswordDialog.getOldPassword().length() > 20 || changePasswordDialog.getOldPassword().length() < 6 ){
            Toast.makeText(activity, R.string.password_restriction, Toast.LENGTH_SHORT).show();
            return;
        }

        if(changePasswordDialog.getNewPassword().length() > 20 || changePasswordDialog.getNewPassword().length() < 6 ){
            Toast.makeText(activity, R.string.password_restriction, Toast.LENGTH_SHORT).show();
            return;
        }

        if(!changePasswordDialog.getNewPassword().equals(changePasswordDialog.getConfirmPassword())){
            Toast.makeText(activity, R.string.sure_pwd_error, Toast.LENGTH_SHORT).show();
            return;
        }

        Gson gson = new Gson();
        // Both old and new passwords are MD5-hashed, and the verification code slot is null,
        // unlike resetPassword.
        String bodyInfo = gson.toJson(new LoginNumberEntity(AppPreferences.getPhone(activity), "86",null,null, 2,
                EncoderUtils.md5(changePasswordDialog.getNewPassword()),EncoderUtils.md5(changePasswordDialog.getOldPassword()), 0));
        // Built with 25, 2, 5; UserSaveCallback gets the dialog and parses the reply with
        // UserProfileResponseToken's type.
        TransferRequest request = new TransferRequest(activity, 25, 2, 5, bodyInfo);
        Type type = new UserProfileResponseToken(this).getType();
        new HttpRequester(activity).send(request, new ResponseCallback(new UserSaveCallback(this,changePasswordDialog), type,activity));
    }

    /**
     * 显示设置提醒
     */
    private void showNotifyPopup() {
        // The sound and shake settings are read per phone number, and the same dao is handed to
        // the listener so saved changes go to that table.
        Dao notifyDao = new DbDao(activity, NotifysoundDTO.class);
        NotifysoundDTO notifysoundDTO = (NotifysoundDTO) notifyDao.findBy("phone", AppPreferences.getPhone(activity));
        if(null != notifySettingsPopup) {
            notifySettingsPopup.cancel();
        }
        NotifySoundClickListener notifyClickListener = new NotifySoundClickListener(this,notifyDao);
        // With no saved record for this phone, the popup opens with sound and shake both off.
        if(null != notifysoundDTO) {
            notifySettingsPopup = new NotifySettingsPopup(activity, R.layout.popwindow_notify,
                    notifyClickListener, notifysoundDTO.isSound(), notifysoundDTO.isShake());
        } else {
            notifySettingsPopup = new NotifySettingsPopup(activity, R.layout.popwindow_notify,
                    notifyClickListener, false, false);
        }

        notifySettingsPopup.setCancelable(false);
        notifySettingsPopup.setCanceledOnTouchOutside(false);
        notifySettingsPopup.show();
    }
    /**
     * 显示密码修改 popup
     */
    private void showChangePasswordPopup() {
        if(null != changePasswordPopup) {
            changePasswordPopup.cancel();
        }
        AppSetClickListener changePasswordClickListener = new AppSetClickListener(this);
        // The trailing false is passed to ChangePasswordDialog; AppSetClickListener takes its
        // actions back to resetPassword or changePassword on this fragment.
        changePasswordPopup = new ChangePasswordDialog(activity, R.layout.popwindow_changepassword, changePasswordClickListener,false);
        changePasswordPopup.setCancelable(false);
        changePasswordPopup.setCanceledOnTouchOutside(false);
        changePasswordPopup.show();
    }

}
