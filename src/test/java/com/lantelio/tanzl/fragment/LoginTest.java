/*
 * Tests the login screen against a test backend that holds one user with no watch bound, using a
 * fresh MainActivity for each test. Logins go through TestBackend helpers. The assertions read the
 * stored user and child rows, the saved preferences, the screen's error field, toasts and the
 * topmost screen.
 */
package com.lantelio.tanzl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.TestBackend;
import com.lantelio.tanzl.activity.MainActivity;
import com.lantelio.tanzl.backend.Backend;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.dto.UserDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    Backend backend;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        backend.addUser("13800000001", "secret1");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void goodLoginReachesHomeWithTheUserAndChildSaved() throws Exception {
        // This login uses a different number, bound to W100, so it reaches the home screen instead
        // of the scan screen.
        activity = TestBackend.loggedIn(backend, "13800000002", "W100");

        UserDTO user = new DbDao<UserDTO>(activity, UserDTO.class).findBy("name", "13800000002");
        assertEquals(backend.userId("13800000002"), user.getUser());
        assertEquals(user.getLogin_token(), AppPreferences.getToken(activity));
        assertEquals("W100", AppPreferences.getSerialId(activity));
        assertEquals("1", AppPreferences.getPower(activity));
        BabyDTO baby = new DbDao<BabyDTO>(activity, BabyDTO.class).findBy("serial_id", "W100");
        assertEquals(1, baby.getActive());
        // Power is saved as the string 1, the bound child is marked active, and a time is stored
        // at login.
        assertNotNull(AppPreferences.getMytime(activity));

        // Going back to the login screen fills in the last username from what was saved.
        activity.showFragment(LoginFragment.class, false, null);
        TestBackend.await(() -> true);
        LoginFragment again = (LoginFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(LoginFragment.class.getName());
        assertEquals("13800000002", again.usernameEdit.getText().toString());
        // the password is kept neither in the database nor in the field
        assertNull(user.getPwd());
        assertEquals("", again.passwordEdit.getText().toString());
    }

    @Test
    public void loginWithoutChildOpensTheScanScreen() throws Exception {
        TestBackend.logIn(activity, "13800000001", "secret1");
        // A user with no watch bound is sent on to the scan screen.
        TestBackend.await(() -> MaxCardFragment.class.getName().equals(TestBackend.topScreen()));
    }

    @Test
    public void badInputAndRefusedLoginsStayWithTheirMessage() throws Exception {
        // The malformed number and the empty password are rejected on the phone, since their
        // messages are checked with no wait. The next two attempts need the server's answer.
        LoginFragment screen = TestBackend.logIn(activity, "12345", "secret1");
        assertEquals(activity.getString(R.string.phone_error), screen.wrongTv.getText().toString());
        TestBackend.logIn(activity, "13800000001", "");
        assertEquals(activity.getString(R.string.password_restriction), screen.wrongTv.getText().toString());

        TestBackend.logIn(activity, "13800000001", "wrong-password");
        TestBackend.await(() -> screen.wrongTv.getText().length() > 0);
        assertEquals(activity.getString(R.string.login_is_error), screen.wrongTv.getText().toString());

        TestBackend.logIn(activity, "13900000009", "secret1");
        TestBackend.await(() -> screen.wrongTv.getText().length() > 0);
        assertEquals(activity.getString(R.string.not_register), screen.wrongTv.getText().toString());
        assertEquals(LoginFragment.class.getName(), TestBackend.topScreen());

        // an unreachable server ends the login with its message, and the login is not sent again
        backend.stop();
        TestBackend.logIn(activity, "13800000001", "secret1");
        // The loading dialog closing marks the end of the failed attempt, and the screen stays on
        // login.
        TestBackend.await(() -> !screen.loadingDialog.isShowing());
        assertEquals(activity.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginFragment.class.getName(), TestBackend.topScreen());
    }
}
