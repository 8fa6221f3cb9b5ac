/*
 * Tests the guard tab, which lists a watch's alarms for one day, newest first, each with a place.
 * alarm() reports a location and an alarm at the same moment, so an alarm without a place name
 * shows the coordinates. setUp registers W1; openGuard logs in with it, opens the tab and waits
 * for rows. Rows are read by building adapter views, so no layout pass is needed.
 */
package com.lantelio.tanzl.fragment;

import static com.lantelio.tanzl.TestBackend.await;
import static com.lantelio.tanzl.fragment.HomeTest.date;
import static com.lantelio.tanzl.fragment.HomeTest.time;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.TestBackend;
import com.lantelio.tanzl.activity.MainActivity;
import com.lantelio.tanzl.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuardTest {

    Backend backend;
    MainActivity activity;
    GuardFragment guard;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        backend.registerWatch("W1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** An alarm of the watch at a place, at the given second of a day (0 today, -1 yesterday). */
    void alarm(String serial, int days, int second, String content, String place) {
        // Latitude grows with the second so that each moment has its own coordinates: second 3600
        // gives 31.2 + 0.036 = 31.236, and 10800 gives 31.308.
        backend.reportLocation(serial, 121.5, 31.2 + second / 1e5, 1, 10, place, time(days, second));
        backend.reportAlarm(serial, 2, 1, content, time(days, second));
    }

    /** Logs in with the watch bound and opens the guard tab: the list of today answered. */
    void openGuard() throws Exception {
        activity = TestBackend.loggedIn(backend, "13800000002", "W1");
        openGuardTab();
    }

    void openGuardTab() throws Exception {
        MainFragment.instance.guardRadioButton.performClick();
        // Waits for the tab's static instance and then for the first rows of today's list.
        await(50, () -> GuardFragment.instance != null);
        guard = GuardFragment.instance;
        await(50, () -> rows() > 0);
    }

    int rows() {
        return guard.guardAdapter.getCount();
    }

    /** What row i shows: the message and its place. */
    String row(int i) {
        View v = guard.guardAdapter.getView(i, null, guard.guardListView);
        return ((TextView) v.findViewById(R.id.guard_messageinfo_tv)).getText() + " @ "
                + ((TextView) v.findViewById(R.id.guard_location_tv)).getText();
    }

    TextView loadMore() {
        ListView list = guard.guardListView;
        // The last adapter row is the load-more footer, and its first child is the text that is
        // tapped.
        return (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
    }

    @Test
    public void todaysAlarmsShowNewestFirstWithTheirPlaces() throws Exception {
        alarm("W1", -1, 3600, "yesterday", "Park");
        alarm("W1", 0, 3600, "left school", null);
        alarm("W1", 0, 7200, "SOS", "Park");
        openGuard();
        // A row without a place shows "latitude,longitude", which may fill in after the first rows
        // appear, so the wait includes it.
        await(50, () -> rows() == 2 && row(1).endsWith(",121.5"));
        assertEquals("SOS @ Park", row(0));
        assertEquals("left school @ 31.236,121.5", row(1));
    }

    @Test
    public void anotherDayShowsThatDaysAlarms() throws Exception {
        alarm("W1", -1, 3600, "morning", "Park");
        alarm("W1", -1, 7200, "noon", "School");
        alarm("W1", 0, 3600, "today", "Home");
        openGuard();
        guard.titleLayout.performClick();
        // Opens the day picker from the title and taps yesterday's date in the latest popup.
        HomeTest.tapDay(shadowOf(activity.getApplication()).getLatestPopupWindow(), date(-1));
        await(50, () -> rows() == 2);
        assertEquals("noon @ School", row(0));
        assertEquals("morning @ Park", row(1));
    }

    @Test
    public void pullToRefreshBringsTheAlarmsThatCameSince() throws Exception {
        alarm("W1", 0, 3600, "first", "Park");
        openGuard();
        alarm("W1", 0, 7200, "second", "School");
        long now = SystemClock.uptimeMillis();
        // Presses near the top, drags 390 pixels down and lets go, which pulls the list to
        // refresh.
        guard.guardListView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        guard.guardListView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 400, 0));
        guard.guardListView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 400, 0));
        await(50, () -> rows() == 2);
        assertEquals("second @ School", row(0));
    }

    @Test
    public void loadMoreFetchesTheNextPageAndStopsAtTheTotal() throws Exception {
        for (int i = 0; i < 25; i++) {
            alarm("W1", 0, 3600 + i * 60, "alarm " + i, "Park");
        }
        openGuard();
        // Pages are 10 rows: 25 alarms show 10, then 20, then 25. At the total the footer hides,
        // and the order stays newest first.
        assertEquals(10, rows());
        loadMore().performClick();
        await(50, () -> rows() == 20);
        assertEquals(View.VISIBLE, loadMore().getVisibility());
        loadMore().performClick();
        await(50, () -> rows() == 25);
        assertEquals(View.GONE, loadMore().getVisibility());
        assertEquals("alarm 24 @ Park", row(0));
        assertEquals("alarm 0 @ Park", row(24));
    }

    @Test
    public void aPushedAlarmAppearsAtTheTop() throws Exception {
        alarm("W1", 0, 3600, "first", "Park");
        alarm("W1", 0, 7200, "second", "School");
        openGuard();
        alarm("W1", 0, 10800, "third", null);
        JsonArray alarms = backend.watch("W1").getAsJsonArray("guard");
        // Pushes the third stored alarm record to the app as a live message instead of reloading
        // the list.
        TestBackend.push(activity, 7, 2, alarms.get(2));
        await(50, () -> rows() == 3 && row(0).endsWith(",121.5"));
        assertEquals("third @ 31.308,121.5", row(0));
        assertEquals("second @ School", row(1));
    }

    @Test
    public void switchChildFromTheArrowAndOpenTheProfileFromTheAvatar() throws Exception {
        backend.addUser("13800000002", "secret1");
        backend.bindWatch("W2", "13800000002", "爸爸");
        // W2 is bound first and W1 second; the tab opens on W1, and choosing position 0 of the
        // popup switches to W2.
        backend.bindWatch("W1", "13800000002", "爸爸");
        alarm("W1", 0, 3600, "first", "Park");
        alarm("W2", 0, 3600, "other", "School");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.logIn(activity, "13800000002", "secret1");
        await(50, () -> MainFragment.class.getName().equals(TestBackend.topScreen()));
        openGuardTab();
        assertEquals("first @ Park", row(0));

        guard.switchLayout.performClick();
        ListView babies = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.switchover);
        babies.performItemClick(null, 0, 0);
        await(50, () -> rows() == 1 && row(0).startsWith("other"));
        assertEquals("other @ School", row(0));

        // Tapping the avatar opens the child profile screen.
        guard.userAvatar.performClick();
        await(50, () -> SetChildMessageFragment.class.getName().equals(TestBackend.topScreen()));
    }
}
