/*
 * Robolectric tests of app start-up. They check which screen opens first depending on the stored
 * user, its token time and an active child; that the splash animations run; that CrashHandler
 * passes crashes on to the handler it found; and that a package-install broadcast for another app
 * leaves the user database in place. Each test gets a fresh Backend and reset statics from
 * TestBackend.start, and the backend is stopped afterwards. Stored state is written through DbDao
 * and AppPreferences before the activity is built, since setup decides the route.
 */
package com.lantelio.tanzl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;

import com.lidroid.xutils.DbUtils;

import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.ApplyApplication;
import com.lantelio.tanzl.CrashHandler;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.TestBackend;
import com.lantelio.tanzl.backend.Backend;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.dto.UserDTO;
import com.lantelio.tanzl.fragment.LoginFragment;
import com.lantelio.tanzl.fragment.MainFragment;
import com.lantelio.tanzl.server.AppInstallReceiver;
import com.lantelio.tanzl.utils.PublicUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    Backend backend;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts with its own server and cleared statics.
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        // Runs after each test, including failed ones, so the server is always stopped.
        backend.stop();
    }

    @Test
    public void splashAnimatesAndExperienceOpensLogin() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Both AnimationDrawable backgrounds are already running right after setup, with no looper
        // idle needed.
        assertTrue(((AnimationDrawable) splash.motherIv.getBackground()).isRunning());
        assertTrue(((AnimationDrawable) splash.childrenIv.getBackground()).isRunning());

        splash.findViewById(R.id.splash_experience_tv).performClick();
        // The splash finishes itself as it starts MainActivity.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the splash's own intent, as the system would build it.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertEquals(LoginFragment.class.getName(), TestBackend.topScreen());
    }

    @Test
    public void storedUserSkipsSplash() {
        // Token time is in seconds and one hour ahead, so the stored login counts as current.
        saveUser(System.currentTimeMillis() / 1000 + 3600);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainActivityRoutesToLoginWithoutAValidUserOrChild() {
        // With no user stored, login opens.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(LoginFragment.class.getName(), TestBackend.topScreen());

        // A token time one second in the past is expired, so login opens again.
        saveUser(System.currentTimeMillis() / 1000 - 1);
        // Cleared so topScreen reads this activity's stack, not the previous one's.
        AppPreferences.fragmentTags = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(LoginFragment.class.getName(), TestBackend.topScreen());

        // Drops the expired user, so only the valid one saved below remains.
        new DbDao<UserDTO>(RuntimeEnvironment.getApplication(), UserDTO.class).deleteAll(UserDTO.class);
        // The token is valid but no child is stored, so login still opens.
        saveUser(System.currentTimeMillis() / 1000 + 3600);
        AppPreferences.fragmentTags = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(LoginFragment.class.getName(), TestBackend.topScreen());
    }

    @Test
    public void mainActivityOpensHomeForAUserWithAnActiveChild() throws Exception {
        saveUser(System.currentTimeMillis() / 1000 + 3600);
        AppPreferences.setMytime(RuntimeEnvironment.getApplication(), "0");
        AppPreferences.setToken(RuntimeEnvironment.getApplication(), "t");
        // A child whose user matches the saved UserDTO.user of 7, with active set to 1.
        BabyDTO baby = new BabyDTO();
        baby.serial_id = "W1";
        baby.user = 7;
        baby.active = 1;
        new DbDao<BabyDTO>(RuntimeEnvironment.getApplication(), BabyDTO.class).save(baby);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(MainFragment.class.getName(), TestBackend.topScreen());
        // The user id is read back from the stored user, as text.
        assertEquals("7", AppPreferences.getUserId(main));
        assertFalse(main.isFinishing());
    }

    @Test
    public void aCrashIsLoggedThenHandedToThePreviousHandler() throws Exception {
        // Collects what the outer handler receives.
        List<Throwable> handed = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before init, so CrashHandler finds it as the previous handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handed.add(ex));
        try {
            CrashHandler.getInstance().init((ApplyApplication) RuntimeEnvironment.getApplication());
            RuntimeException crash = new RuntimeException("boom");
            CrashHandler.getInstance().uncaughtException(Thread.currentThread(), crash);
            // The same exception object, passed on exactly once.
            assertEquals(Arrays.asList(crash), handed);
        } finally {
            // Restores the JVM-wide default handler so later tests are unaffected.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void installingAnotherAppKeepsTheDatabase() {
        saveUser(System.currentTimeMillis() / 1000 + 3600);
        // A package-added broadcast that names a different package.
        new AppInstallReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        // The one user saved above is still there.
        assertEquals(1, new DbDao<UserDTO>(RuntimeEnvironment.getApplication(), UserDTO.class).findAll().size());
        // the receiver leaves its handle open: close it and this one, so later tests get a new database
        DbUtils db = PublicUtils.DBUtil.getdbInstance(RuntimeEnvironment.getApplication());
        db.close();
        db.close();
    }

    /**
     * Saves user 7 with login token t. tokenTime is in epoch seconds and decides whether the
     * stored login is still current.
     */
    static void saveUser(long tokenTime) {
        UserDTO user = new UserDTO();
        user.user = 7;
        user.name = "13800000000";
        user.login_token = "t";
        user.token_time = tokenTime;
        new DbDao<UserDTO>(RuntimeEnvironment.getApplication(), UserDTO.class).save(user);
    }
}
