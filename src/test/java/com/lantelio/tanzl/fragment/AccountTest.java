/*
 * Drives the account screens of MainActivity under Robolectric against a backend started fresh for
 * each test. It covers registration with an SMS code, password reset from the login screen and
 * from app settings, password change and log-out. Each test builds or logs in an activity and
 * clicks views the fragments expose as fields. It then waits with TestBackend.await for the
 * asynchronous reply before checking toasts, the top screen, the local UserDTO and BabyDTO tables
 * and AppPreferences. The helpers all read the shared activity field, so a test must set it before
 * calling screen or awaitToast.
 */
package com.lantelio.tanzl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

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
public class AccountTest {

    /**
     * Started in setUp and stopped in tearDown, so each test sees only the users and SMS codes it
     * adds itself.
     */
    Backend backend;
    /**
     * Set by each test, not by setUp; screen and awaitToast dereference it, so it must be assigned
     * before they run.
     */
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Waits until a fragment tagged with the class's full name is attached, then returns it; the
     * unchecked cast relies on fragments being tagged with their own class name.
     */
    @SuppressWarnings("unchecked")
    <T> T screen(Class<T> cls) throws Exception {
        TestBackend.await(() -> activity.getSupportFragmentManager().findFragmentByTag(cls.getName()) != null);
        return (T) activity.getSupportFragmentManager().findFragmentByTag(cls.getName());
    }

    /**
     * Sets text directly on the view, with no key events, and the cast fails if the id is not a
     * TextView in that dialog.
     */
    void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    /**
     * Polls until the latest toast equals the given string resource; an earlier toast with the
     * same text would already satisfy it, so a test can only rely on a toast that differs from the
     * last one.
     */
    void awaitToast(int text) throws Exception {
        TestBackend.await(() -> activity.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A logged-in user with a watch, from the settings tab to the app settings screen. */
    SetAppSetFragment appSettings(String phone) throws Exception {
        // The phone is logged in with watch W300; the settings tab's app-settings row is then
        // clicked and the test waits for SetAppSetFragment.
        activity = TestBackend.loggedIn(backend, phone, "W300");
        TestBackend.settingsTab().getView().findViewById(R.id.set_appset_rl).performClick();
        return screen(SetAppSetFragment.class);
    }

    @Test
    public void registerWithTheSmsCodeLogsInAndOpensTheScanScreen() throws Exception {
        // Registering this number first lets the code request below be refused as already
        // registered.
        backend.addUser("13800000001", "secret1");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen(LoginFragment.class).registerTv.performClick();
        LoginRegisterFragment reg = screen(LoginRegisterFragment.class);

        // A five-digit number is rejected locally with phone_error; wrongTv is cleared first so
        // the assertion sees only this new message.
        reg.usernameEdit.setText("12345");
        reg.wrongTv.setText("");
        reg.getCodeTv.performClick();
        assertEquals(activity.getString(R.string.phone_error), reg.wrongTv.getText().toString());
        // For the known number the backend refuses with the isregister toast, and the button stays
        // enabled because no countdown started.
        reg.usernameEdit.setText("13800000001");
        reg.getCodeTv.performClick();
        awaitToast(R.string.isregister);
        assertTrue(reg.getCodeTv.isEnabled());

        // For a new number a code is sent and the button turns into a disabled countdown whose
        // first label ends in (59).
        reg.usernameEdit.setText("13800000002");
        reg.getCodeTv.performClick();
        TestBackend.await(() -> reg.getCodeTv.getText().toString().endsWith("(59)"));
        assertFalse(reg.getCodeTv.isEnabled());
        // Setting the remaining seconds to 1 skips the wait: the next tick ends the countdown,
        // re-enables the button and restores the get_code label.
        reg.countdownSeconds = 1; // the countdown's last second
        TestBackend.await(() -> reg.getCodeTv.isEnabled());
        assertEquals(activity.getString(R.string.get_code), reg.getCodeTv.getText().toString());
        // A second request restarts the countdown from 59.
        reg.getCodeTv.performClick();
        TestBackend.await(() -> reg.getCodeTv.getText().toString().endsWith("(59)"));
        assertFalse(reg.getCodeTv.isEnabled());

        // The right code with empty passwords is refused locally with password_restriction, before
        // any request.
        reg.codeEdit.setText(backend.lastCode("13800000002"));
        reg.registerTv.performClick();
        assertEquals(activity.getString(R.string.password_restriction), reg.wrongTv.getText().toString());
        reg.passwordEdit.setText("secret2");
        reg.surePasswordEdit.setText("secret2");
        reg.registerTv.performClick();
        // A successful registration logs in and waits until MaxCardFragment is the top screen.
        TestBackend.await(() -> MaxCardFragment.class.getName().equals(TestBackend.topScreen()));
        // Stops the countdown that the second code request started.
        reg.countdownTimer.cancel();
        // The stored user row carries the backend's user id and the same login token as
        // preferences, and keeps no password.
        UserDTO user = new DbDao<UserDTO>(activity, UserDTO.class).findBy("name", "13800000002");
        assertEquals(backend.userId("13800000002"), user.getUser());
        assertEquals(user.getLogin_token(), AppPreferences.getToken(activity));
        assertNull(user.getPwd());
    }

    @Test
    public void forgottenPasswordFromLoginIsResetWithTheSmsCode() throws Exception {
        // The stored password is secret1, so logging in with forgot1 fails and the wait is on
        // wrongTv getting an error.
        backend.addUser("13800000003", "secret1");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginFragment login = TestBackend.logIn(activity, "13800000003", "forgot1");
        TestBackend.await(() -> login.wrongTv.getText().length() > 0);
        login.forgetPasswordTv.performClick();
        Dialog dialog = login.changePasswordDialog;
        // Requests a code; the wait is on the backend having issued one, since the dialog gives no
        // sign of it.
        dialog.findViewById(R.id.getcode_tv).performClick();
        TestBackend.await(() -> backend.lastCode("13800000003") != null);
        // With the code field still empty, confirming is refused at once with a code_error toast.
        dialog.findViewById(R.id.sure_tv).performClick();
        assertEquals(activity.getString(R.string.code_error), ShadowToast.getTextOfLatestToast());

        // With the issued code and matching new passwords the reset succeeds, shows change_succeed
        // and closes the dialog.
        type(dialog, R.id.code_et, backend.lastCode("13800000003"));
        type(dialog, R.id.new_password_et, "secret9");
        type(dialog, R.id.sure_new_password_et, "secret9");
        dialog.findViewById(R.id.sure_tv).performClick();
        awaitToast(R.string.change_succeed);
        assertFalse(dialog.isShowing());

        // The old password now fails with login_is_error, and only the new one reaches
        // MaxCardFragment.
        TestBackend.logIn(activity, "13800000003", "secret1");
        TestBackend.await(() -> login.wrongTv.getText().length() > 0);
        assertEquals(activity.getString(R.string.login_is_error), login.wrongTv.getText().toString());
        TestBackend.logIn(activity, "13800000003", "secret9");
        TestBackend.await(() -> MaxCardFragment.class.getName().equals(TestBackend.topScreen()));
    }

    @Test
    public void forgottenPasswordFromAppSettingsIsResetWithTheSmsCode() throws Exception {
        SetAppSetFragment settings = appSettings("13800000004");
        settings.changePasswordLayout.performClick();
        Dialog dialog = settings.changePasswordPopup;
        // Switches the change-password popup to its code-based reset, so no old password is asked
        // for.
        dialog.findViewById(R.id.forget_password_tv).performClick();
        dialog.findViewById(R.id.getcode_tv).performClick();
        TestBackend.await(() -> backend.lastCode("13800000004") != null);
        type(dialog, R.id.new_password_et, "secret8");
        type(dialog, R.id.sure_new_password_et, "secret8");
        // New passwords are filled in but the code is still empty, so the same code_error toast
        // comes first.
        dialog.findViewById(R.id.sure_tv).performClick();
        assertEquals(activity.getString(R.string.code_error), ShadowToast.getTextOfLatestToast());

        type(dialog, R.id.code_et, backend.lastCode("13800000004"));
        dialog.findViewById(R.id.sure_tv).performClick();
        awaitToast(R.string.change_succeed);
        assertFalse(dialog.isShowing());
        UserDTO user = new DbDao<UserDTO>(activity, UserDTO.class).findBy("name", "13800000004");
        // As after registering, the local user row keeps no password.
        assertNull(user.getPwd());
    }

    @Test
    public void changePasswordInAppSettingsNeedsTheOldOne() throws Exception {
        SetAppSetFragment settings = appSettings("13800000005");
        settings.changePasswordLayout.performClick();
        Dialog dialog = settings.changePasswordPopup;
        // Without the old password the popup shows password_restriction as a toast rather than in
        // a text view.
        type(dialog, R.id.new_password_et, "secret7");
        type(dialog, R.id.sure_new_password_et, "secret7");
        dialog.findViewById(R.id.sure_tv).performClick();
        assertEquals(activity.getString(R.string.password_restriction), ShadowToast.getTextOfLatestToast());

        // A wrong old password reaches the backend and fails with modification_failed, and the
        // popup stays open for another try.
        type(dialog, R.id.old_password_et, "wrong12");
        dialog.findViewById(R.id.sure_tv).performClick();
        awaitToast(R.string.modification_failed);
        assertTrue(dialog.isShowing());

        // secret1 is the password the logged-in user was given by appSettings, so the change now
        // succeeds and closes the popup.
        type(dialog, R.id.old_password_et, "secret1");
        dialog.findViewById(R.id.sure_tv).performClick();
        awaitToast(R.string.change_succeed);
        assertFalse(dialog.isShowing());
        UserDTO user = new DbDao<UserDTO>(activity, UserDTO.class).findBy("name", "13800000005");
        assertNull(user.getPwd());
    }

    @Test
    public void logOutWipesTheSessionAndShowsTheLoginScreen() throws Exception {
        SetAppSetFragment settings = appSettings("13800000006");
        // Logging out clears the token, the user id and every stored watch row, and returns to
        // LoginFragment with the phone number still in its field.
        settings.logOutText.performClick();
        TestBackend.await(() -> LoginFragment.class.getName().equals(TestBackend.topScreen()));
        assertNull(AppPreferences.getToken(activity));
        assertNull(AppPreferences.getUserId(activity));
        assertTrue(new DbDao<BabyDTO>(activity, BabyDTO.class).findAll().isEmpty());
        LoginFragment login = screen(LoginFragment.class);
        assertEquals("13800000006", login.usernameEdit.getText().toString());
    }
}
