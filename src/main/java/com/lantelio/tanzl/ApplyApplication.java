/*
 * Application subclass that sets up process-wide state when the app starts. onCreate publishes the
 * instance in static fields, installs CrashHandler as the default uncaught-exception handler and
 * switches off xUtils logging. Activities can register in a shared list through addActivity and
 * removeActivity. finishActivity closes every registered activity and notifies the analytics
 * agent, and CrashHandler calls it after a crash.
 */
package com.lantelio.tanzl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lidroid.xutils.util.LogUtils;
import com.lantelio.tanzl.utils.PublicUtils.PreferenceHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.c;

import java.util.ArrayList;
import java.util.List;

public class ApplyApplication extends Application {
    /**
     * Null until onCreate runs; BaseDao and other static users must not read it before then.
     */
    public static Context context;
    public static ApplyApplication application;
    /**
     * BaseDao.createDbUtils reads this flag to turn SQL logging on or off for each DbUtils it
     * builds.
     */
    public static boolean isOpenDebugSql = true;// 是否打印数据库日志
    /**
     * An activity stays referenced here until removeActivity is called with the same instance.
     */
    private List<Activity> list = new ArrayList<Activity>();

    public static ApplyApplication getApplication() {
        return application;
    }

    public static ApplyApplication getInstance() {
        return application;
    }

    // 程序创建的时候执行
    @Override
    public void onCreate() {
        context = this;
        // 捕获未处理的异常
        CrashHandler handler = CrashHandler.getInstance();
        // From here on, uncaught exceptions on any thread reach CrashHandler, which relies on
        // finishActivity and on the list below.
        handler.init(this);
        // 关闭调试日志
        setDebugToggle(false);
        // Assigned last, so getApplication and getInstance return null until every step above has
        // run.
        application = this;
    }

    // 当手机没有内存的时候执行
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void setTheme(int resid) {
        // The resid argument is ignored: every call applies the same full-screen device-default
        // light theme without an action bar.
        super.setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
    }

    @SuppressLint("NewApi")
    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        super.registerActivityLifecycleCallbacks(callback);
    }

    @SuppressLint("NewApi")
    @Override
    public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        super.unregisterActivityLifecycleCallbacks(callback);
    }

    private void setTimeExitApplicatiion() {
        long currentTime = System.currentTimeMillis();
        long readLong =
                PreferenceHelper.readLong(context, "sharedpreferences_filename", "time_up");
        if (readLong == 0) {
            PreferenceHelper.write(context, "sharedpreferences_filename", "time_up",
                    currentTime);
        } else {
            if (currentTime - readLong > 889032704) {
                AppPreferences.clearPreferences(context);
                System.exit(0);
            }
        }

    }

    public void addActivity(Activity activity) {
        list.add(activity);
    }

    public void removeActivity(Activity activity) {
        list.remove(activity);
    }

    public void finishActivity() {
        // finish() only asks each activity to close, so the entries stay in list after this loop;
        // removeActivity must not change list while the loop runs.
        for (Activity activity : list) {
            if (activity != null) {
                activity.finish();
            }
        }
        // Lets the analytics agent save its session data before the process ends.
        MobclickAgent.onKillProcess(getApplicationContext());
    }

    /**
     * 设置是否是debug状态
     */
    public void setDebugToggle(boolean isDebug) {
        // LogUtils 各级日志开关
        LogUtils.allowD = isDebug;
        LogUtils.allowE = isDebug;
        LogUtils.allowI = isDebug;
        LogUtils.allowW = isDebug;
        LogUtils.allowV = isDebug;
        LogUtils.allowWtf = isDebug;
        // 友盟更新组件配置
        c.b(true);
    }
}
