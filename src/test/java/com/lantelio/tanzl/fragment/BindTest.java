/*
 * Drives the watch-binding flows end to end under Robolectric, against a local backend that is
 * started before each test and stopped after it. Each test logs in, either through the login
 * screen or through TestBackend.loggedIn, acts on a screen's views and then waits until
 * TestBackend.topScreen names the next fragment class. Screens are found in the fragment manager
 * under their class name as tag. Scanning is driven by synthetic preview frames handed to the scan
 * fragment's camera. Results are checked on the backend's watch records, in the local DbDao tables
 * and in AppPreferences.
 */
package com.lantelio.tanzl.fragment;

import static com.lantelio.tanzl.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.TestBackend;
import com.lantelio.tanzl.activity.MainActivity;
import com.lantelio.tanzl.backend.Backend;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.net.ServerConfig;
import com.lantelio.tanzl.utils.QRcodeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BindTest {

    /**
     * A fresh backend for each test; tearDown stops it, so no users or watches carry over into the
     * next test.
     */
    Backend backend;
    /**
     * Only login(phone) sets this, so controller.pause() and resume() can be used only after that
     * path; tests that use TestBackend.loggedIn leave it null.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    <T> T screen(Class<T> cls) {
        // The tag is the fragment class's full name. If that screen isn't in the manager, the
        // lookup gives null and the cast passes the null through.
        return cls.cast(activity.getSupportFragmentManager().findFragmentByTag(cls.getName()));
    }

    void awaitScreen(Class<?> cls) throws Exception {
        // Checks only which screen is on top, not whether the fragment's views are ready, so
        // callers then fetch it through screen().
        await(10, () -> cls.getName().equals(TestBackend.topScreen()));
    }

    /** Logs in from the login screen a user whose watches are bound elsewhere (or none). */
    void login(String phone) throws Exception {
        // setup() runs create, start and resume, so the login views exist before TestBackend.logIn
        // uses them.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        TestBackend.logIn(activity, phone, "secret1");
    }

    /**
     * Hands the scanner one camera frame (NV21: the luminance plane first); text, if any, is
     * drawn as a QR code inside the scan frame, or just below it.
     */
    void frame(MaxCardFragment scan, String text, boolean inFrame) throws Exception {
        // The buffer follows NV21 sizing: width*height luminance bytes plus half as many chroma
        // bytes. A 640x480 preview gives 307200 + 153600 = 460800 bytes.
        Camera.Size size = scan.camera.getParameters().getPreviewSize();
        byte[] data = new byte[size.width * size.height * 3 / 2];
        // Only the luminance plane is filled with white (255); the chroma half stays at zero.
        Arrays.fill(data, 0, size.width * size.height, (byte) 255);
        if (text != null) {
            // the portrait screen shows the frame turned a quarter: its rows are the frame's columns
            Rect crop = scan.getCropRect(size.height, size.width);
            // Inside the frame the code is as wide as the crop; below the frame it is a fixed 100
            // pixels.
            Bitmap qr = QRcodeUtils.createQRCode(text, inFrame ? crop.width() : 100);
            // Starting at crop.top puts the code inside the crop; starting at crop.bottom puts it
            // just past the crop's edge.
            int column = inFrame ? crop.top : crop.bottom;
            // Turns the code a quarter while drawing: code row y becomes frame row crop.left + y
            // and code column x becomes frame column column + x. With size.width 640, crop.left
            // 100 and column 50, code pixel (2,3) lands at 103*640 + 52. Masking with 0xff keeps
            // the blue channel as the grey level, so black modules become 0 and white ones 255.
            for (int y = 0; y < qr.getHeight(); y++)
                for (int x = 0; x < qr.getWidth(); x++)
                    data[(crop.left + y) * size.width + column + x] = (byte) (qr.getPixel(x, y) & 0xff);
        }
        // Hands the buffer to whatever preview callback the scan fragment registered on its
        // camera.
        shadowOf(scan.camera).invokePreviewCallback(data);
        await(10, () -> true);
    }

    @Test
    public void scanningTheWatchCodeBindsItAndEndsHome() throws Exception {
        // The user exists with password secret1, and the watch is registered but bound to nobody.
        backend.addUser("13800000011", "secret1");
        backend.registerWatch("W200");
        login("13800000011");
        awaitScreen(MaxCardFragment.class);
        MaxCardFragment scan = screen(MaxCardFragment.class);
        // leaving the app lets the camera go; coming back takes it again and scanning goes on
        controller.pause();
        assertNull(scan.camera);
        controller.resume();

        // A blank frame, a correct code drawn outside the crop, and a code inside the crop but not
        // in the serial_id form must all leave the scanner on this screen and still scanning. Only
        // the fourth frame, a serial_id code inside the crop, moves on.
        frame(scan, null, true);
        frame(scan, "https://www.baidu.com?serial_id=W200", false);
        frame(scan, "https://www.baidu.com/watch/W200", true);
        assertEquals(MaxCardFragment.class.getName(), TestBackend.topScreen());
        assertTrue(scan.scanning);
        frame(scan, "https://www.baidu.com?serial_id=W200", true);
        awaitScreen(SetAddAddressListFragment.class);
        SetAddAddressListFragment relation = screen(SetAddAddressListFragment.class);
        // The relation screen holds the serial taken from the scanned text.
        assertEquals("W200", relation.data);

        // Tapping the first relation binds the watch. Because the watch had no contacts, this user
        // becomes contact 0 with user_type 1 and the relation name relationNames[0].
        relation.mGridView.performItemClick(null, 0, 0);
        awaitScreen(MainFragment.class);
        JsonObject me = backend.watch("W200").getAsJsonArray("contacts").get(0).getAsJsonObject();
        assertEquals("13800000011", me.get("tel").getAsString());
        assertEquals(1, me.get("user_type").getAsInt());
        assertEquals(activity.relationNames[0], me.get("relation").getAsString());
        assertEquals("W200", AppPreferences.getSerialId(activity));
        // The bound child is saved locally with active set to 1.
        assertEquals(1, new DbDao<BabyDTO>(activity, BabyDTO.class).findBy("serial_id", "W200").getActive());
    }

    MaxCardFragment addChild() throws Exception {
        // Opens the scanner from the add-child entry of the settings tab.
        TestBackend.settingsTab().addChildText.performClick();
        awaitScreen(MaxCardFragment.class);
        return screen(MaxCardFragment.class);
    }

    /** Chooses a relation for the scanned watch; the watch has an administrator already. */
    RequestBoundFragment askToJoin(int relation) throws Exception {
        // Passes the relation index as both position and id.
        screen(SetAddAddressListFragment.class).mGridView.performItemClick(null, relation, relation);
        awaitScreen(RequestBoundFragment.class);
        return screen(RequestBoundFragment.class);
    }

    void type(RequestBoundFragment bound, String code) throws Exception {
        // Each box must hold focus before its digit is set, so this also checks that entering a
        // digit moves focus to the next box. The code needs at least four characters, or substring
        // throws.
        EditText[] boxes = { bound.codeInput1, bound.codeInput2, bound.codeInput3, bound.codeInput4 };
        for (int i = 0; i < 4; i++) {
            assertTrue(boxes[i].hasFocus());
            boxes[i].setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void joiningAWatchTakesTheAdministratorsCode() throws Exception {
        backend.addUser("13800000021", "secret1");
        // W300 already has user 21 as its administrator, while the logged-in user 22 is bound only
        // to W100.
        backend.bindWatch("W300", "13800000021", "爸爸");
        activity = TestBackend.loggedIn(backend, "13800000022", "W100");
        frame(addChild(), "https://www.baidu.com?serial_id=W300", true);
        awaitScreen(SetAddAddressListFragment.class);
        RequestBoundFragment bound = askToJoin(1);
        assertEquals("13800000021", bound.administrator_phone.getText().toString());
        // Tapping the administrator's number opens the dialer with that number (ACTION_DIAL),
        // without placing a call.
        bound.administrator_phone.performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000021", dial.getDataString());

        // the server can't be reached: the dialog closes with its message and the code is not sent again
        String server = ServerConfig.server;
        // Binding port 0 yields a free port; the socket closes at the end of the try, so nothing
        // listens there when the code is sent.
        try (ServerSocket closed = new ServerSocket(0)) {
            ServerConfig.server = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        // Entering the fourth digit sends the code; with the server unreachable, the toast is
        // server_error and the dialog closes.
        type(bound, backend.lastCode("13800000021"));
        await(() -> activity.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bound.dialog.isShowing());
        ServerConfig.server = server;
        activity.onBackPressed();
        awaitScreen(SetAddAddressListFragment.class);

        String code = backend.lastCode("13800000021");
        // askToJoin runs before the code is built, but code was read beforehand. The typed value
        // is that code plus one, wrapped to four digits: 0041 gives 0042 and 9999 gives 0000. A
        // wrong code shows bunde_error and returns to the relation screen.
        type(askToJoin(1), String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        awaitScreen(SetAddAddressListFragment.class);
        assertEquals(activity.getString(R.string.bunde_error), ShadowToast.getTextOfLatestToast());

        // Arguments are evaluated left to right, so askToJoin(1) runs first and lastCode reads the
        // code sent for this request.
        type(askToJoin(1), backend.lastCode("13800000021"));
        awaitScreen(MainFragment.class);
        assertEquals(activity.getString(R.string.bund_succeed), ShadowToast.getTextOfLatestToast());
        // The joining user is added as the second contact, with user_type 2, and becomes the app's
        // active child.
        JsonObject me = backend.watch("W300").getAsJsonArray("contacts").get(1).getAsJsonObject();
        assertEquals("13800000022", me.get("tel").getAsString());
        assertEquals(2, me.get("user_type").getAsInt());
        assertEquals("W300", AppPreferences.getSerialId(activity));
        assertEquals(1, new DbDao<BabyDTO>(activity, BabyDTO.class).findBy("serial_id", "W300").getActive());
    }

    /**
     * Reads the bitmap set as the view's background and decodes it with ZXing. PURE_BARCODE tells
     * the reader the image holds only the code, unrotated. This throws if the background is not a
     * BitmapDrawable or if no code is found.
     */
    static String decode(ImageView view) throws Exception {
        Bitmap qr = ((BitmapDrawable) view.getBackground()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    @Test
    public void theWatchCodeShowsItsSerial() throws Exception {
        activity = TestBackend.loggedIn(backend, "13800000031", "W400");
        TestBackend.settingsTab().watchMessageLayout.performClick();
        awaitScreen(SetWatchInformationFragment.class);
        SetWatchInformationFragment info = screen(SetWatchInformationFragment.class);
        assertEquals("W400", info.bindingNumTv.getText().toString());
        assertEquals("https://www.baidu.com?serial_id=W400", decode(info.qrImage));

        activity.onBackPressed();
        // Goes back from watch information to settings, then opens child details and its QR-code
        // entry.
        SetFragment.instance.childDetailsText.performClick();
        awaitScreen(SetChildMessageFragment.class);
        screen(SetChildMessageFragment.class).getView().findViewById(R.id.two_dimensioncode_rl).performClick();
        awaitScreen(SetTwoCodeFragment.class);
        SetTwoCodeFragment code = screen(SetTwoCodeFragment.class);
        assertEquals("https://www.baidu.com?serial_id=W400", decode(code.qrImage));
        // Asking for a new code clears the image at once; the same serial's code is back after 300
        // ms of main-looper time.
        code.newCodeTv.performClick();
        assertNull(code.qrImage.getBackground());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("https://www.baidu.com?serial_id=W400", decode(code.qrImage));
    }

    void choose(PopupWindow popup) {
        ((ListView) popup.getContentView().findViewById(R.id.switchover)).performItemClick(null, 0, 0);
    }

    @Test
    public void switchingTheChildFromHomeGuardAndSettings() throws Exception {
        backend.addUser("13800000041", "secret1");
        backend.bindWatch("W501", "13800000041", "妈妈");
        backend.bindWatch("W502", "13800000041", "妈妈");
        // W501 reports 80% and W502 reports 30%, so the battery text shows which child is active.
        // Home starts on W502.
        backend.reportBattery("W501", 1, 80);
        backend.reportBattery("W502", 1, 30);
        login("13800000041");
        awaitScreen(MainFragment.class);
        MainFragment home = screen(MainFragment.class);
        await(10, () -> "30%".equals(home.electricityText.getText().toString()));

        home.switchoverLayout.performClick();
        choose(home.switchoverPopup);
        await(10, () -> "80%".equals(home.electricityText.getText().toString()));
        assertEquals("W501", AppPreferences.getSerialId(activity));
        assertEquals("W501", home.activeBaby.getSerial_id());

        // Switching from the guard tab must also update the home screen's battery text and the
        // stored serial.
        home.guardRadioButton.performClick();
        await(10, () -> GuardFragment.instance != null);
        GuardFragment.instance.switchLayout.performClick();
        choose(GuardFragment.instance.popupWindow);
        await(10, () -> "30%".equals(home.electricityText.getText().toString()));
        assertEquals("W502", AppPreferences.getSerialId(activity));

        SetFragment settings = TestBackend.settingsTab();
        await(10, () -> "W502".equals(settings.activeBaby.getSerial_id()));
        settings.switchoverLayout.performClick();
        choose(settings.switchoverPopup);
        await(10, () -> "W501".equals(settings.activeBaby.getSerial_id()));
        assertEquals("W501", AppPreferences.getSerialId(activity));
        // The active child is marked 1 and the other bound child 2.
        assertEquals(1, new DbDao<BabyDTO>(activity, BabyDTO.class).findBy("serial_id", "W501").getActive());
        assertEquals(2, new DbDao<BabyDTO>(activity, BabyDTO.class).findBy("serial_id", "W502").getActive());
    }

    @Test
    public void unbindingFromWatchInformationLeavesForLogin() throws Exception {
        backend.addUser("13800000051", "secret1");
        backend.bindWatch("W700", "13800000051", "爸爸");
        activity = TestBackend.loggedIn(backend, "13800000052", "W700");
        TestBackend.settingsTab().watchMessageLayout.performClick();
        awaitScreen(SetWatchInformationFragment.class);
        // User 52 is not the administrator; unbinding removes only that user's contact, empties
        // the local children table and returns to login.
        screen(SetWatchInformationFragment.class).unbindTv.performClick();
        awaitScreen(LoginFragment.class);
        assertEquals(1, backend.watch("W700").getAsJsonArray("contacts").size());
        assertTrue(new DbDao<BabyDTO>(activity, BabyDTO.class).findAll().isEmpty());
    }

    @Test
    public void addChildCountsOnlyThisUsersChildren() throws Exception {
        backend.addUser("13800000071", "secret1");
        for (int i = 1; i <= 6; i++)
            backend.bindWatch("W90" + i, "13800000071", "爸爸");
        login("13800000071");
        awaitScreen(MainFragment.class);
        // A local child row of user 999 must not count toward this user's limit, so with six
        // children of their own the add-child entry still opens the scanner.
        BabyDTO earlier = new BabyDTO();
        earlier.setSerial_id("W999");
        earlier.setUser(999);
        new DbDao<BabyDTO>(activity, BabyDTO.class).save(earlier);
        addChild();
        activity.onBackPressed();

        // A seventh watch is bound on the server. Switching the child reloads the list, and the
        // wait holds until the local table has seven rows for this user.
        backend.bindWatch("W907", "13800000071", "爸爸");
        SetFragment.instance.switchoverLayout.performClick();
        choose(SetFragment.instance.switchoverPopup);
        await(10, () -> new DbDao<BabyDTO>(activity, BabyDTO.class).findAllBy("user",
                backend.userId("13800000071")).size() == 7);
        // With seven children, adding shows max_num and stays on the home screen.
        SetFragment.instance.addChildText.performClick();
        assertEquals(activity.getString(R.string.max_num), ShadowToast.getTextOfLatestToast());
        assertEquals(MainFragment.class.getName(), TestBackend.topScreen());
    }
}
