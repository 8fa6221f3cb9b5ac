/*
 * Shared helpers for the Robolectric tests. start resets static fields that survive between tests
 * in one JVM, then points every ServerConfig address at a fresh Backend. The await variants poll a
 * condition while pumping the main looper, because HTTP replies arrive on other threads and are
 * handed to the main thread. The other helpers drive the app the way a user would, send requests
 * as the same account through HttpRequester, or feed push frames straight into MainActivity's
 * receiver with rising seq numbers.
 */
package com.lantelio.tanzl;

import com.amap.api.location.LocationManagerProxy;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.backend.Backend;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.net.HttpRequester;
import com.lantelio.tanzl.net.ResponseCallback;
import com.lantelio.tanzl.net.ServerConfig;
import com.lantelio.tanzl.response.ResPonse;
import com.lantelio.tanzl.response.TransferRequest;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantelio.tanzl.activity.MainActivity;
import com.lantelio.tanzl.fragment.ChatFragment;
import com.lantelio.tanzl.fragment.GuardFragment;
import com.lantelio.tanzl.fragment.LoginFragment;
import com.lantelio.tanzl.fragment.MainFragment;
import com.lantelio.tanzl.fragment.SetAddAddressListFragment;
import com.lantelio.tanzl.fragment.SetAddressListFragment;
import com.lantelio.tanzl.fragment.SetFragment;
import com.lantelio.tanzl.fragment.SetSafetyZoneFragment;
import com.lantelio.tanzl.fragment.SetWatchSetFragment;

import android.support.v4.content.LocalBroadcastManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Runs the backend stand-in on free loopback ports for one test and points ServerConfig at it;
 * clears the app's static state that outlives an activity between tests.
 */
public final class TestBackend {

    /**
     * Never reset by start, so seq numbers keep rising across every test in the JVM; the first
     * push gets 1001.
     */
    static int seq = 1000;

    private TestBackend() {
    }

    public static Backend start() throws Exception {
        // Static, so it outlives the activity. Clearing it means topScreen reads only screens
        // pushed during this test.
        AppPreferences.fragmentTags = null;
        // Reset to 0, which is below every seq that push hands out.
        AppPreferences.lastPushSeq = 0;
        // The screens keep static self-references. Clearing them keeps helpers such as settingsTab
        // from reaching a fragment left over from an earlier test.
        MainFragment.instance = null;
        GuardFragment.instance = null;
        ChatFragment.instance = null;
        SetFragment.instance = null;
        SetWatchSetFragment.instance = null;
        SetAddressListFragment.instance = null;
        SetAddAddressListFragment.instance = null;
        SetSafetyZoneFragment.instance = null;
        // A static collection, emptied in place rather than replaced.
        SetSafetyZoneFragment.safetyZones.clear();
        // support-v4 keeps one LocalBroadcastManager for the process: drop the receivers of earlier tests' activities.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // The location stand-in keeps the location manager of the application it was first asked from.
        ReflectionHelpers.setStaticField(LocationManagerProxy.class, "instance", null);
        // Robolectric's media player plays any sound for 200 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Backend backend = Backend.start(0, 0);
        // Every address the app builds requests from is pointed at this instance before any
        // activity is created, so start must run first in each test.
        ServerConfig.server = backend.getBaseUrl();
        // ip and port are the push channel's address, set apart from the HTTP base URL.
        ServerConfig.ip = "127.0.0.1";
        ServerConfig.port = backend.getPushPort();
        // Files, images and voice clips all share one download path under the base URL; uploads
        // have their own path.
        ServerConfig.IMAGE_URL = backend.getBaseUrl() + "file/";
        ServerConfig.FILE_URL = ServerConfig.IMAGE_URL;
        ServerConfig.VOICE_BASE_URL = ServerConfig.IMAGE_URL;
        ServerConfig.imageBaseUrl = ServerConfig.IMAGE_URL;
        ServerConfig.UPLOAD_URL = backend.getBaseUrl() + "upload/";
        return backend;
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The limit is 10 s. With a 20 ms sleep plus looper time per pass, that is at most about
        // 500 checks before AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Posted results run before the next check, so a condition set by a main-thread
            // callback can turn true.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One last pass runs anything posted by the step that made the condition true.
        ShadowLooper.idleMainLooper();
    }

    /** As await, the main looper's clock moving on step milliseconds a turn, so delayed messages run too. */
    public static void await(long step, Callable<Boolean> condition) throws Exception {
        await(() -> {
            // Idling for a duration advances the looper's clock, so postDelayed work runs without
            // real waiting. With step 20, a message delayed by 1 s runs after about 50 polls.
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
            return condition.call();
        });
    }

    /** Types the phone and password into the login screen and taps log in; returns the login screen. */
    public static LoginFragment logIn(MainActivity activity, String phone, String password) {
        // Finds the login screen by its class-name tag; it must already be in the fragment
        // manager.
        LoginFragment login = (LoginFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(LoginFragment.class.getName());
        View view = login.getView();
        ((EditText) view.findViewById(R.id.username_et)).setText(phone);
        ((EditText) view.findViewById(R.id.pwd_et)).setText(password);
        ((TextView) view.findViewById(R.id.wrong_tv)).setText("");
        // Returns right after the click; callers wait for the reply themselves.
        view.findViewById(R.id.login_tv).performClick();
        return login;
    }

    /**
     * A user with a watch bound, logged in from the login screen as a person would: returns the
     * MainActivity showing the home screen.
     */
    public static MainActivity loggedIn(Backend backend, String phone, String serial) throws Exception {
        // The password is fixed as secret1, so the logIn call below matches it.
        backend.addUser(phone, "secret1");
        backend.bindWatch(serial, phone, "爸爸");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        logIn(activity, phone, "secret1");
        // Home only becomes the top tag once the login reply has come back and been handled.
        await(() -> MainFragment.class.getName().equals(topScreen()));
        return activity;
    }

    /** The tag of the screen on top of MainActivity's stack. */
    public static String topScreen() {
        // The last element is the top screen. This throws if the list is null or empty, e.g.
        // before any MainActivity has been set up.
        return AppPreferences.fragmentTags.get(AppPreferences.fragmentTags.size() - 1);
    }

    /** Waits for the screen to be on top of MainActivity's stack and returns it. */
    public static <T> T top(MainActivity activity, Class<T> screen) throws Exception {
        await(() -> screen.getName().equals(topScreen()));
        // Looks the fragment up by the same class-name tag, so each screen's tag must equal its
        // class name.
        return screen.cast(activity.getSupportFragmentManager().findFragmentByTag(screen.getName()));
    }

    /** Taps the home screen's settings tab and waits for the tab to show. */
    public static SetFragment settingsTab() throws Exception {
        // Needs MainFragment.instance to be set, which loggedIn ensures by waiting for home.
        MainFragment.instance.setRadioButton.performClick();
        // Both checks are needed: the instance exists once the fragment is created, but its view
        // exists only after it is laid out.
        await(() -> SetFragment.instance != null && SetFragment.instance.getView() != null);
        return SetFragment.instance;
    }

    /** A request to the stand-in as the logged-in user, as another of the user's phones would send it. */
    public static void send(MainActivity activity, int kind, int obj, int event, String json) throws Exception {
        // An array, so the anonymous callback can set it. Only onSuccess sets it, so a failed
        // request ends in the 10 s timeout.
        final boolean[] done = { false };
        new HttpRequester(activity).send(new TransferRequest(activity, kind, obj, event, json),
                new ResponseCallback(new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(ResPonse<Object> response) {
                        done[0] = true;
                    }
                }, new TypeToken<ResPonse<Object>>() {}.getType(), activity));
        // A 20 ms step lets delayed main-thread work run while the reply is awaited.
        await(20, () -> done[0]);
    }

    /**
     * Hands a push frame to MainActivity as its receiver gets it from BackService; PushChannelTest
     * covers the channel itself.
     */
    public static void push(MainActivity activity, JsonObject frame) {
        // Pre-increment: each frame gets a seq one above the previous frame, even across tests.
        frame.addProperty("seq", ++seq);
        // Called synchronously on the test thread, bypassing BackService and broadcast delivery.
        // The receiver's direct work is done when push returns; anything it posts still needs the
        // looper.
        activity.messageReceiver.onReceive(activity,
                new Intent("com.lantelio.message_ACTION").putExtra("message", frame.toString()));
    }

    /** A push of the given kind (type 3) with its argument. */
    public static void push(MainActivity activity, int obj, int event, JsonElement arg) {
        JsonObject f = new JsonObject();
        // For example, obj 5, event 2 and an empty arg build
        // {"type":3,"obj":5,"event":2,"arg":{}}, and push then adds "seq".
        f.addProperty("type", 3);
        f.addProperty("obj", obj);
        f.addProperty("event", event);
        f.add("arg", arg);
        push(activity, f);
    }
}
