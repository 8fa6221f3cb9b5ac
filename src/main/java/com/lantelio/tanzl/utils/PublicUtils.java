/*
 * Groups static helpers into nested classes. The only shared state is AppPreferences.mediaPlayer,
 * used by FileUtils. Each method fetches its system service or SharedPreferences again on every
 * call.
 */
package com.lantelio.tanzl.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lidroid.xutils.DbUtils;
import com.lantelio.tanzl.AppPreferences;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small static helpers shared by the whole app, grouped by topic.
 */
public class PublicUtils {

	public static class StringUtils {

		public static boolean isEmpty(CharSequence str) {
			// Both null and "" count as empty, but " " does not.
			return str == null || str.length() == 0;
		}

		// 手机号：1开头的11位数字
		public static boolean isPhone(CharSequence str) {
			// matches needs the whole text to fit, so spaces or a leading + make the check fail.
			return str != null && str.toString().matches("1\\d{10}");
		}

		// A plain decimal number such as "12" or "12.9".
		public static boolean isNumber(String str) {
			// Only digits with an optional fraction pass: "-1", ".5" and "12." all fail.
			return str != null && str.matches("\\d+(\\.\\d+)?");
		}

		// 只保留汉字
		public static String hanzi(String str) {
			// Every character outside U+4E00 to U+9FA5 is removed, including digits, spaces and
			// Latin letters. A null str throws NullPointerException.
			return str.replaceAll("[^\u4E00-\u9FA5]", "");
		}

		// 过滤特殊字符（标点和符号）
		public static String stringFilter(String str) {
			// \p{P} is punctuation and \p{S} is symbols, so "a-b!$" becomes "ab" while spaces are
			// kept.
			return str.replaceAll("[\\p{P}\\p{S}]", "");
		}
	}

	public static class NetManager {

		public static boolean isOpenNetwork(Context context) {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when no network is active. isConnected is still
			// false while a connection is being set up.
			return info != null && info.isConnected();
		}
	}

	public static class EncoderUtils {

		// 32位小写十六进制MD5
		public static String md5(String str) {
			try {
				byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
				StringBuilder hex = new StringBuilder();
				for (byte b : digest) {
					// Masking with 0xff and using %02x keep each byte at two digits: byte 10 gives
					// "0a" and byte -1 gives "ff".
					hex.append(String.format("%02x", b & 0xff));
				}
				return hex.toString();
			} catch (Exception e) {
				// Checked exceptions are wrapped, so callers need no try block.
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Times are epoch seconds, text is "yyyy-MM-dd HH:mm:ss" in the phone's time zone.
	 */
	public static class DataUtils {

		public static String getData(long seconds) {
			// Date takes milliseconds, hence the multiplication by 1000. A new formatter is made
			// on each call.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000L));
		}

		// Text that does not parse gives 0.
		public static long getTime(String date) {
			try {
				// parse reads a leading match and ignores any trailing text. The milliseconds are
				// dropped by the division. A null date is not caught here.
				return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime() / 1000L;
			} catch (ParseException e) {
				return 0;
			}
		}
	}

	/**
	 * Reads and writes one SharedPreferences file, named by the caller.
	 */
	public static class PreferenceHelper {

		public static void clean(Context context, String file) {
			// commit writes synchronously and returns once the file is updated.
			context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().commit();
		}

		public static String readString(Context context, String file, String key, String defValue) {
			return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
		}

		public static long readLong(Context context, String file, String key) {
			// A missing key gives 0.
			return context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, 0);
		}

		public static void write(Context context, String file, String key, String value) {
			SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
			editor.putString(key, value);
			// commit blocks the calling thread until the value is written.
			editor.commit();
		}

		public static void write(Context context, String file, String key, long value) {
			SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}

	public static class FileUtils {

		/**
		 * Plays the phone's default sound of the given RingtoneManager type (1 = ringtone). The
		 * player is kept in AppPreferences.mediaPlayer, so a new alert replaces the one playing.
		 */
		public static void PlayRingTone(Context context, int type) {
			if (AppPreferences.mediaPlayer != null) {
				// The previous player is released first so that only one alert sound plays at a
				// time.
				AppPreferences.mediaPlayer.release();
			}
			AppPreferences.mediaPlayer = MediaPlayer.create(context, RingtoneManager.getDefaultUri(type));
			// create returns null when the sound cannot be prepared. In that case nothing plays,
			// and the field stays null.
			if (AppPreferences.mediaPlayer != null) {
				AppPreferences.mediaPlayer.start();
			}
		}

		public static void Vibrate(Context context, long milliseconds) {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(milliseconds);
		}

		public static boolean checkSDcard() {
			// Only read-write storage counts. A read-only mount gives false.
			return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		}
	}

	public static class DBUtil {

		/**
		 * Every call takes a hold on the one DbUtils of tanzl.db; DbDao closes its hold after each
		 * operation.
		 */
		public static DbUtils getdbInstance(Context context) {
			return DbUtils.create(context, "tanzl.db");
		}
	}

	public static class ViewUtils {

		public static void hideKeyBoard(Context context, View view) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Flag 0 hides the keyboard no matter how it was opened.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
