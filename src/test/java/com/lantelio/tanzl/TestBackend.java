package com.lantelio.tanzl;

import com.lantelio.tanzl.backend.Backend;
import com.lantelio.tanzl.net.ServerConfig;

import android.view.View;
import android.widget.EditText;

import com.lantelio.tanzl.activity.MainActivity;
import com.lantelio.tanzl.fragment.LoginFragment;
import com.lantelio.tanzl.fragment.MainFragment;

import android.support.v4.content.LocalBroadcastManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/**
 * Runs the backend stand-in on free loopback ports for one test and points ServerConfig at it;
 * clears the app's static state that outlives an activity between tests.
 */
public final class TestBackend {

    private TestBackend() {
    }

    public static Backend start() throws Exception {
        AppPreferences.stringList = null;
        AppPreferences.countC = 0;
        // support-v4 keeps one LocalBroadcastManager for the process: drop the receivers of earlier tests' activities.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Robolectric's media player plays any sound for 200 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Backend backend = Backend.start(0, 0);
        ServerConfig.server = backend.getBaseUrl();
        ServerConfig.ip = "127.0.0.1";
        ServerConfig.port = backend.getPushPort();
        ServerConfig.IMAGE_URL = backend.getBaseUrl() + "file/";
        ServerConfig.FILE_URL = ServerConfig.IMAGE_URL;
        ServerConfig.VOICE_BASE_URL = ServerConfig.IMAGE_URL;
        ServerConfig.imageBaseUrl = ServerConfig.IMAGE_URL;
        ServerConfig.UPLOAD_URL = backend.getBaseUrl() + "upload/";
        return backend;
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * A user with a watch bound, logged in from the login screen as a person would: returns the
     * MainActivity showing the home screen.
     */
    public static MainActivity loggedIn(Backend backend, String phone, String serial) throws Exception {
        backend.addUser(phone, "secret1");
        backend.bindWatch(serial, phone, "爸爸");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View login = activity.getSupportFragmentManager()
                .findFragmentByTag(LoginFragment.class.getName()).getView();
        ((EditText) login.findViewById(R.id.username_et)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd_et)).setText("secret1");
        login.findViewById(R.id.login_tv).performClick();
        await(() -> MainFragment.class.getName().equals(topScreen()));
        return activity;
    }

    /** The tag of the screen on top of MainActivity's stack. */
    public static String topScreen() {
        return AppPreferences.stringList.get(AppPreferences.stringList.size() - 1);
    }
}
