/*
 * Keeps session state for the app. The static fields hold values shared across the process in
 * memory only. Each setter and getter pair writes or reads one string key in a single
 * shared-preferences file through PreferenceHelper, and each getter returns null for a key that is
 * absent. clearPreferences empties that whole file. CrashHandler calls it after an uncaught
 * exception, so the phone, token and login flag are all gone on the next launch.
 */
package com.lantelio.tanzl;

import android.content.Context;
import android.media.MediaPlayer;

import com.lantelio.tanzl.utils.PublicUtils.PreferenceHelper;

import java.util.List;

public class AppPreferences {
    /**
     * These counters are never persisted: each new process starts them at 0, unlike the preference
     * values below.
     */
    public static int countA = 0;
    public static int countB = 0;
    public static int lastPushSeq = 0;

    /**
     * Null until some caller assigns a list; this class never creates one.
     */
    public static List<String> fragmentTags;

    public static MediaPlayer mediaPlayer;

    /**
     * Seconds of the current login attempt; salts the login sign and is sent as its time.
     */
    public static int loginTimestamp;

    /**
     * Every key below shares this one file name, so this removes all of them, not just the login
     * data.
     */
    public static void clearPreferences(Context context) {
        // 清空所有偏好设置
        PreferenceHelper.clean(context, "sharedpreferences_filename");
    }

    // phone
    public static void setPhone(Context context, String phone) {
        PreferenceHelper.write(context, "sharedpreferences_filename", "sp_phone", phone);
    }

    public static String getPhone(Context context) {
        // Null default: callers get null both for a phone never saved and for one wiped by
        // clearPreferences.
        return PreferenceHelper.readString(context, "sharedpreferences_filename", "sp_phone", null);
    }

    // userid
    public static void setUserId(Context context, String userid) {
        PreferenceHelper.write(context, "sharedpreferences_filename", "sp_userid", userid);
    }

    public static String getUserId(Context context) {
        return PreferenceHelper.readString(context, "sharedpreferences_filename", "sp_userid", null);
    }

    // Token
    public static void setToken(Context context, String token) {
        // Key names are read back exactly as written, so renaming "token" or any other key would
        // hide values saved earlier.
        PreferenceHelper.write(context, "sharedpreferences_filename", "token", token);
    }

    public static String getToken(Context context) {
        return PreferenceHelper.readString(context, "sharedpreferences_filename", "token", null);
    }

    // 序列号serial_id
    public static void setSerialId(Context context, String serialId) {
        PreferenceHelper.write(context, "sharedpreferences_filename", "serial_id", serialId);
    }

    public static String getSerialId(Context context) {
        return PreferenceHelper.readString(context, "sharedpreferences_filename", "serial_id", null);
    }

    // areaCode
    public static void setAreaCode(Context context, String areaCode) {
        PreferenceHelper.write(context, "sharedpreferences_filename", "area_code", areaCode);
    }

    public static String getAreaCode(Context context) {
        return PreferenceHelper.readString(context, "sharedpreferences_filename", "area_code", null);
    }

    // power
    public static void setPower(Context context, String power) {
        PreferenceHelper.write(context, "sharedpreferences_filename", "power", power);
    }

    public static String getPower(Context context) {
        return PreferenceHelper.readString(context, "sharedpreferences_filename", "power", null);
    }

    // mytime
    public static void setMytime(Context context, String mytime) {
        // Stored as a string; any numeric meaning is left to the callers.
        PreferenceHelper.write(context, "sharedpreferences_filename", "mytime", mytime);
    }

    public static String getMytime(Context context) {
        return PreferenceHelper.readString(context, "sharedpreferences_filename", "mytime", null);
    }

    // 登录状态
    public static void setIsLogin(Context context, String status) {
        // The status is a string, not a boolean, and getIsLogin returns null after a clear rather
        // than a logged-out value.
        PreferenceHelper.write(context, "sharedpreferences_filename", "islogin", status);
    }

    public static String getIsLogin(Context context) {
        return PreferenceHelper.readString(context, "sharedpreferences_filename", "islogin", null);
    }
}
