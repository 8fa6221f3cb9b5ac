/*
 * Drives the home screen of a logged-in parent under Robolectric against a test backend that is
 * started with one registered watch before each test and stopped after it. Each test first has the
 * backend record battery, location, alarm or session events. It then logs in or pushes those
 * records into the activity, and uses await to let the main looper show the result. Only then does
 * it check views, the map's markers and polylines, toasts and the local database. Helpers build
 * epoch times and dates relative to today, fill a day's track, and tap a day in the calendar popup
 * by computing its grid cell.
 */
package com.lantelio.tanzl.fragment;

import static com.lantelio.tanzl.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.TestBackend;
import com.lantelio.tanzl.activity.MainActivity;
import com.lantelio.tanzl.backend.Backend;
import com.lantelio.tanzl.calendar.KCalendar;
import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.dto.GuardMessageDTO;
import com.lantelio.tanzl.dto.HistorylocationDTO;
import com.lantelio.tanzl.dto.LinkmanDTO;
import com.lantelio.tanzl.dto.NotifysoundDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    Backend backend;
    MainActivity activity;
    /**
     * setUp and logIn set these fields. home is read from MainFragment.instance, so it must be
     * read again whenever a new activity or login replaces that fragment.
     */
    MainFragment home;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        backend.registerWatch("W1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Logs in the parent bound to W1 and takes the home fragment the login shows. Call it only
     * after the backend holds whatever the home screen must load at login.
     */
    void logIn() throws Exception {
        activity = TestBackend.loggedIn(backend, "13800000002", "W1");
        home = MainFragment.instance;
    }

    /** Seconds since the epoch of the given second of the day days from today. */
    static int time(int days, int second) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // The current time's milliseconds stay in the calendar, but the division by 1000 drops
        // them. For example, time(-1, 3600) is yesterday at 01:00 local time. The int cast holds
        // for epoch seconds below 2^31.
        return (int) (c.getTimeInMillis() / 1000) + second;
    }

    static String date(int days) {
        // The 1000L widens the value to long before multiplying, since epoch seconds times 1000
        // overflow an int. The date uses the default time zone, the same one time uses.
        return new SimpleDateFormat("yyyy-MM-dd").format(time(days, 0) * 1000L);
    }

    /** The watch went along a street: n GPS fixes a minute apart, some 55 m each. */
    void walk(int days, int n) {
        for (int i = 0; i < n; i++) {
            // Fix i lies 0.0005 degrees further north than fix i - 1 and is timed at 01:00 plus i
            // minutes on the chosen day, so walk(-1, 60) spans 01:00 to 01:59 yesterday.
            backend.reportLocation("W1", 121.5, 31.2 + i * 0.0005, 1, 10, "", time(days, 3600 + i * 60));
        }
    }

    /** Taps the day in the open calendar popup, turning to its month first when it shows in a neighbour's. */
    static void tapDay(PopupWindow popup, String day) throws Exception {
        KCalendar calendar = (KCalendar) popup.getContentView().findViewById(R.id.popupwindow_calendar);
        // Waits for layout, because each tap position is a share of the calendar's width and
        // height; at zero size every tap would land in the corner.
        await(50, () -> calendar.getWidth() > 0);
        // A tap on a day shown from a neighbouring month turns the calendar to that month without
        // closing the popup. A second pass then recomputes the cell in the new month, and the loop
        // ends as soon as the popup closes.
        for (int turn = 0; turn < 2 && popup.isShowing(); turn++) {
            Calendar first = Calendar.getInstance();
            first.clear();
            first.set(calendar.getCalendarYear(), calendar.getCalendarMonth() - 1, 1);
            // Steps back to the Sunday that opens the grid's first row. With the 1st on a
            // Wednesday, DAY_OF_WEEK is 4 and the calendar moves back 3 days.
            first.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - first.get(Calendar.DAY_OF_WEEK));
            // Counts days from that Sunday to the target. Adding half a day before dividing keeps
            // a day shortened by a daylight-saving change from truncating one cell low. In the
            // example, the 10th is cell 12.
            long cell = (new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime() - first.getTimeInMillis() + 43200000L) / 86400000L;
            // The grid has seven columns and seven rows, and the first row is skipped. So cell 12
            // is column 5, with x at 5.5/7 of the width, and week row 1, with y at 2.5/7 of the
            // height.
            float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7, y = (cell / 7 + 1.5f) * calendar.getHeight() / 7;
            long now = SystemClock.uptimeMillis();
            // A down and an up at the same point and time make the tap the calendar reacts to.
            calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    /**
     * Requires exactly one marker on the home map, matched to within 1e-6 degrees.
     */
    void assertMarkerAt(double lat, double lon) {
        assertEquals(1, home.aMap.getMarkers().size());
        LatLng at = home.aMap.getMarkers().get(0).getPosition();
        assertEquals(lat, at.latitude, 1e-6);
        assertEquals(lon, at.longitude, 1e-6);
    }

    String text(int id) {
        return activity.getString(id);
    }

    @Test
    public void homeShowsTheChildsLastFixWithItsAddressAndTheBattery() throws Exception {
        // The battery is reported before login so the home screen shows it as it opens, as the
        // text 44% and as progress 44.
        backend.reportBattery("W1", 1, 44);
        logIn();
        await(50, () -> home.electricityLayout.getVisibility() == View.VISIBLE);
        assertEquals("44%", home.electricityText.getText().toString());
        assertEquals(44, home.electricitySeekBar.getProgress());

        // This fix has no address. The home screen is expected to show the coordinates as lat,lon
        // followed by 附近, and type 1 with precision 30 as GPS with 30 m.
        backend.reportLocation("W1", 121.5, 31.2, 1, 30, null);
        TestBackend.push(activity, 4, 1, backend.watch("W1").get("location"));
        await(50, () -> home.addressText.length() > 0);
        assertEquals("31.2,121.5附近", home.addressText.getText().toString());
        assertEquals(text(R.string.location_gps) + text(R.string.precision) + "30" + text(R.string.rice),
                home.locationText.getText().toString());
        assertMarkerAt(31.2, 121.5);

        // opened again, the home screen shows the fix it keeps
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A freshly built activity receives no push, so the address and marker can only come from
        // what the home screen kept from the earlier fix.
        home = MainFragment.instance;
        assertEquals("31.2,121.5附近", home.addressText.getText().toString());
        assertMarkerAt(31.2, 121.5);
    }

    @Test
    public void locateNowMovesTheMarkerToTheFixTheWatchSends() throws Exception {
        logIn();
        // The location is recorded before the click so the backend has a fix to push once the
        // request is sent.
        backend.reportLocation("W1", 121.6, 31.3, 2, 80, "School");
        home.locationIcon.performClick();
        await(50, () -> text(R.string.send_location_succeed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(home.mapPopup.isShowing());
        // While the request waits for the watch, the map popup covers the screen and the main
        // layout is hidden.
        assertEquals(View.GONE, home.mainLayout.getVisibility());

        // the stand-in's 6.1 push: the watch's fix
        TestBackend.push(activity, 6, 1, backend.watch("W1").get("location"));
        await(50, () -> !home.mapPopup.isShowing());
        assertEquals(View.VISIBLE, home.mainLayout.getVisibility());
        // The reply closes the popup. Its description replaces the coordinates as the address, and
        // type 2 with precision 80 shows as Wi-Fi with 80 m.
        assertEquals("School", home.addressText.getText().toString());
        assertEquals(text(R.string.location_wifi) + text(R.string.precision) + "80" + text(R.string.rice),
                home.locationText.getText().toString());
        assertMarkerAt(31.3, 121.6);
    }

    @Test
    public void callDialsTheShortNumberElseTheNumberElseOffersToSetIt() throws Exception {
        logIn();
        // The phone has no line number yet, so the call is refused with a toast.
        home.phoneIcon.performClick();
        assertEquals(text(R.string.no_sim), ShadowToast.getTextOfLatestToast());

        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000002");
        home.phoneIcon.performClick();
        // Once the phone has a number, the click offers to set the watch's number, and confirming
        // opens the SIM number screen.
        assertTrue(home.sharePopup.isShowing());
        home.sharePopup.findViewById(R.id.sure).performClick();
        SimChangeFragment sim = TestBackend.top(activity, SimChangeFragment.class);
        // saving needs the watch's settings on the phone: the screen loads them first
        await(50, () -> !sim.loadingDialog.isShowing());
        sim.simNum.setText("13912345678");
        sim.simSure.performClick();
        // Saving returns to the home screen, and the next click dials the number just saved.
        await(50, () -> MainFragment.class.getName().equals(TestBackend.topScreen()));
        home.phoneIcon.performClick();
        assertEquals("tel:13912345678", shadowOf(activity).getNextStartedActivity().getDataString());

        // short numbers for the watch and for this parent, as the address book keeps them
        DbDao<BabyDTO> babies = new DbDao<BabyDTO>(activity, BabyDTO.class);
        BabyDTO baby = babies.findBy("serial_id", "W1");
        baby.setShort_tel("6601");
        DataManager.getInstance().saveOrUpdate(babies, baby);
        LinkmanDTO me = new LinkmanDTO();
        me.setSerial_id("W1");
        me.setTel("13800000002");
        me.setShort_tel("6602");
        DataManager.getInstance().save(new DbDao<LinkmanDTO>(activity, LinkmanDTO.class), me);
        // With short numbers stored for both the watch and this parent, the call goes to the
        // watch's short number rather than its full one.
        home.phoneIcon.performClick();
        assertEquals("tel:6601", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPickedDaysTrackLoadsPageByPageUntilTheLastPage() throws Exception {
        // Sixty fixes are recorded yesterday from 01:00, so the track must be fetched for a picked
        // day rather than today.
        walk(-1, 60);
        logIn();
        home.historyRadioButton.performClick();
        home.titleDateLayout.performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        // Tapping the day closes the popup and puts that date in the title.
        tapDay(popup, date(-1));
        assertFalse(popup.isShowing());
        assertEquals(date(-1), home.titleDateText.getText().toString());
        await(50, () -> home.aMap.getPolylines().size() == 1);

        // pages of 50 less the known point: 49, 11, then the last point alone, which ends it
        await(50, () -> home.pathPoints.size() >= 59);
        // The pause and the empty await give any further page request time to arrive and be
        // handled, so an extra page would show up in the counts below.
        Thread.sleep(300);
        await(50, () -> true);
        assertEquals(60, new DbDao<HistorylocationDTO>(activity, HistorylocationDTO.class).findAll().size());
        assertEquals(59, home.pathPoints.size());
        assertEquals(59, home.pathSeekBar.getMax());
        assertEquals(2, home.aMap.getMarkers().size());
        assertEquals(59, home.aMap.getPolylines().get(0).getPoints().size());
    }

    @Test
    public void trackPlaysPausesSeeksAndStepsTen() throws Exception {
        // Thirty fixes today give 29 path points, one fewer than the stored fixes, as on the paged
        // day.
        walk(0, 30);
        logIn();
        home.historyRadioButton.performClick();
        await(50, () -> home.pathPoints.size() == 29 && home.aMap.getPolylines().size() == 1);

        home.playPathCheckBox.performClick();
        // Playback moves one point per 500 ms. After 10 + 4 × 500 ms the progress is 5, and the
        // marker sits on path index 4, one below the progress.
        ShadowLooper.idleMainLooper(10 + 500 * 4, TimeUnit.MILLISECONDS);
        assertEquals(5, home.pathSeekBar.getProgress());
        assertEquals(home.pathPoints.get(4), home.marker.getPosition());
        home.playPathCheckBox.performClick();
        // A second click pauses playback and unchecks the box, so two more seconds change nothing.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(5, home.pathSeekBar.getProgress());
        assertFalse(home.playPathCheckBox.isChecked());

        // speedText jumps ten points ahead, from 5 to 15, and retreatText jumps ten back, to 5.
        home.speedText.performClick();
        assertEquals(15, home.pathSeekBar.getProgress());
        assertEquals(home.pathPoints.get(14), home.marker.getPosition());
        home.retreatText.performClick();
        assertEquals(5, home.pathSeekBar.getProgress());
        home.pathSeekBar.setProgress(20);
        // The stop-tracking callback is called by hand, as a finished drag would call it. It moves
        // the marker to index 19 and cuts the line to 20 points.
        shadowOf(home.pathSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(home.pathSeekBar);
        assertEquals(home.pathPoints.get(19), home.marker.getPosition());
        assertEquals(20, home.aMap.getPolylines().get(0).getPoints().size());

        // played to the end, it stops
        home.playPathCheckBox.performClick();
        // From 20, ten steps' worth of time is more than the 9 steps left to reach 29. Playback
        // therefore stops at the end, unchecks the box and leaves playType at 1.
        ShadowLooper.idleMainLooper(10 + 500 * 10, TimeUnit.MILLISECONDS);
        assertEquals(29, home.pathSeekBar.getProgress());
        assertEquals(home.pathPoints.get(28), home.marker.getPosition());
        assertFalse(home.playPathCheckBox.isChecked());
        assertEquals(1, home.playType);
    }

    @Test
    public void anAlarmPopsUpWithTheChosenSoundAndVibration() throws Exception {
        logIn();
        // Sound and vibration are both switched on for this parent before the alarm arrives.
        DataManager.getInstance().save(new DbDao<NotifysoundDTO>(activity, NotifysoundDTO.class),
                new NotifysoundDTO("13800000002", true, true));
        // The fix reported before the alarm supplies the address stored with the alarm message.
        backend.reportLocation("W1", 121.5, 31.2, 1, 30, "Park");
        backend.reportAlarm("W1", 2, 1, "Help");
        JsonArray alarms = backend.watch("W1").getAsJsonArray("guard");
        TestBackend.push(activity, 7, 2, alarms.get(0));
        await(50, () -> true);

        // One push is expected to open the dialog, start the sound, vibrate for 1500 ms and store
        // the message with id 1, all before the dialog is touched.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popwindow_title)).getText().toString()
                .startsWith(text(R.string.sos_hint)));
        assertEquals("Help", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cache_info_tv)).getText().toString());
        assertTrue(AppPreferences.mediaPlayer.isPlaying());
        assertEquals(1500, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals("Park", new DbDao<GuardMessageDTO>(activity, GuardMessageDTO.class).findBy("myid", 1).getAddress());
    }

    @Test
    public void loggedInElsewhereOrRemovedByTheAdministratorLogsOut() throws Exception {
        logIn();
        // A push of type 2 with ec 112 is expected to end the session with the logged-in-elsewhere
        // hint.
        JsonObject kick = new JsonObject();
        kick.addProperty("type", 2);
        kick.addProperty("ec", 112);
        TestBackend.push(activity, kick);
        await(50, () -> home.hintPopup != null);
        assertEquals(text(R.string.is_login_hint), ((TextView) home.hintPopup.findViewById(R.id.cache_info_tv)).getText().toString());
        // The user id is already cleared while the hint shows, before it is confirmed. Confirming
        // leads to the login screen with the children table emptied.
        assertNull(AppPreferences.getUserId(activity));
        home.hintPopup.findViewById(R.id.sure).performClick();
        await(50, () -> LoginFragment.class.getName().equals(TestBackend.topScreen()));
        assertTrue(new DbDao<BabyDTO>(activity, BabyDTO.class).findAll().isEmpty());

        LoginFragment login = (LoginFragment) activity.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
        // Only the password is typed, because the username field still holds the last user's
        // number.
        login.passwordEdit.setText("secret1");
        login.loginTv.performClick();
        // A new MainFragment.instance marks the second login's home screen. The old reference is
        // replaced so the next hint is looked for there.
        await(50, () -> MainFragment.class.getName().equals(TestBackend.topScreen()) && MainFragment.instance != home);
        home = MainFragment.instance;
        JsonObject removed = new JsonObject();
        removed.addProperty("serial_id", "W1");
        removed.addProperty("user_type", 0);
        // Removing this user's binding to W1, with user_type 0, shows the administrator hint and
        // again ends on the login screen.
        TestBackend.push(activity, 3, 2, removed);
        await(50, () -> home.hintPopup != null);
        assertEquals(text(R.string.delete_by_administrator), ((TextView) home.hintPopup.findViewById(R.id.cache_info_tv)).getText().toString());
        home.hintPopup.findViewById(R.id.sure).performClick();
        await(50, () -> LoginFragment.class.getName().equals(TestBackend.topScreen()));
    }
}
