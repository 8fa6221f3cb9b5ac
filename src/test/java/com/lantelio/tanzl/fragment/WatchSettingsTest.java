/*
 * Opens the watch settings screen from the settings tab, changes its switches and times, and
 * leaves with back, which saves the changes to the backend. The tests then read the backend's
 * device JSON for W100. Class periods are set on SetTimeFragment, opened from the settings screen,
 * and handed back to it on saving, so they are sent with the rest when the settings screen is
 * left. pick drives the time dialog and returns it, so a test can see that a refused time keeps
 * the dialog up and leaves the field empty.
 */
package com.lantelio.tanzl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.TestBackend;
import com.lantelio.tanzl.activity.MainActivity;
import com.lantelio.tanzl.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Watch settings and class times. */
@RunWith(RobolectricTestRunner.class)
public class WatchSettingsTest {

    Backend backend;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        activity = TestBackend.loggedIn(backend, "13800000002", "W100");
        // Only the tab has to be shown; its rows are reached through SetFragment.instance.
        TestBackend.settingsTab();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    <T> T open(android.view.View row, Class<T> screen) throws Exception {
        row.performClick();
        // TestBackend.top returns the fragment of the given class once it is on top.
        return TestBackend.top(activity, screen);
    }

    /** Opens the watch settings and waits for the watch's settings (1,4,1) to be loaded. */
    SetWatchSetFragment openSettings() throws Exception {
        SetWatchSetFragment settings = open(SetFragment.instance.watchSetLayout, SetWatchSetFragment.class);
        // use_close is non-null only once the watch's settings have been loaded, so this waits for
        // that load before any test reads the switches.
        TestBackend.await(() -> settings.deviceDto.getUse_close() != null);
        return settings;
    }

    /** Taps a time, turns the picker to the time and confirms; returns the picker. */
    Dialog pick(TextView time, int hour, int minute) {
        time.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        TimePicker wheel = (TimePicker) picker.findViewById(R.id.time_picker);
        // The wheel is set directly. Pressing sure then either writes the time into the tapped
        // field or refuses it and keeps the dialog up.
        wheel.setCurrentHour(hour);
        wheel.setCurrentMinute(minute);
        picker.findViewById(R.id.sure).performClick();
        // Returned so a test can check whether a refused time left the dialog showing.
        return picker;
    }

    JsonObject device() {
        return backend.watch("W100").getAsJsonObject("device");
    }

    void leave() throws Exception {
        activity.onBackPressed();
        // Back saves the settings, and the main screen comes on top only after that.
        TestBackend.await(() -> MainFragment.class.getName().equals(TestBackend.topScreen()));
    }

    @Test
    public void switchesAndAutoOnOffTimesAreSavedOnLeaving() throws Exception {
        SetWatchSetFragment settings = openSettings();
        // The watch starts with auto_call off, so this click turns it on.
        assertFalse(settings.autoReceiveCb.isChecked());
        settings.autoReceiveCb.performClick();
        settings.talkRefuseCb.performClick();
        settings.monitorCallCb.performClick();
        settings.turnonTimeCb.performClick();
        pick(settings.onTimeTv, 6, 30);
        pick(settings.offTimeTv, 21, 45);
        // Hours and minutes are written with two digits each, so 6 and 30 show as 06:30.
        assertEquals("06:30", settings.onTimeTv.getText().toString());
        leave();

        JsonObject device = device();
        assertEquals(1, device.get("auto_call").getAsInt());
        assertEquals(1, device.get("safe_call").getAsInt());
        assertEquals(1, device.get("monitor_call").getAsInt());
        // safe_power was not touched and stays 0.
        assertEquals(0, device.get("safe_power").getAsInt());
        JsonObject onOff = device.getAsJsonObject("auto_on_off");
        // Checking turnonTimeCb sets open to 1 in auto_on_off, which also carries the picked on
        // and off times.
        assertEquals(1, onOff.get("open").getAsInt());
        assertEquals("06:30", onOff.get("on").getAsString());
        assertEquals("21:45", onOff.get("off").getAsString());

        SetWatchSetFragment reopened = openSettings();
        assertTrue(reopened.autoReceiveCb.isChecked());
        assertTrue(reopened.talkRefuseCb.isChecked());
        // The stored device state drives the switches and times of the reopened screen.
        assertFalse(reopened.standbyTimeCb.isChecked());
        assertTrue(reopened.turnonTimeCb.isChecked());
        assertEquals("21:45", reopened.offTimeTv.getText().toString());
    }

    @Test
    public void classTimesAreHandedToTheSettingsAndSavedWithThem() throws Exception {
        SetWatchSetFragment settings = openSettings();
        // changes made before the class times stay on screen and are sent with them
        settings.autoReceiveCb.performClick();
        settings.monitorCallCb.performClick();
        pick(settings.offTimeTv, 22, 30);
        // Opening the class times leaves the settings screen beneath it, so the changes made above
        // survive the round trip.
        SetTimeFragment times = open(settings.classRl, SetTimeFragment.class);
        times.dayCheck6.performClick();
        pick(times.startTimeTv1, 8, 0);
        pick(times.endTimeTv1, 11, 30);
        pick(times.startTimeTv2, 14, 0);
        pick(times.endTimeTv2, 16, 30);
        // Saving hands the periods back to the settings screen. They reach the backend only when
        // that screen is left.
        times.saveButton.performClick();
        TestBackend.await(() -> SetWatchSetFragment.class.getName().equals(TestBackend.topScreen()));
        // Saved periods check classDisableCb, which is sent as use_close open 1.
        assertTrue(settings.classDisableCb.isChecked());
        assertEquals("11:30", settings.endTimeTv1.getText().toString());
        assertEquals("16:30", settings.endTimeTv2.getText().toString());
        assertTrue(settings.autoReceiveCb.isChecked());
        assertTrue(settings.monitorCallCb.isChecked());
        assertEquals("22:30", settings.offTimeTv.getText().toString());
        leave();

        assertEquals(1, device().get("auto_call").getAsInt());
        assertEquals(1, device().get("monitor_call").getAsInt());
        assertEquals("22:30", device().getAsJsonObject("auto_on_off").get("off").getAsString());

        JsonObject useClose = device().getAsJsonObject("use_close");
        assertEquals(1, useClose.get("open").getAsInt());
        // dayCheck6 gives the day list [6]. In close, the morning period comes first and the
        // afternoon period second.
        assertEquals("[6]", useClose.get("day").toString());
        assertEquals("[{\"start\":\"08:00\",\"end\":\"11:30\"},{\"start\":\"14:00\",\"end\":\"16:30\"}]",
                useClose.get("close").toString());
    }

    @Test
    public void classPeriodsMustBeInTheirHalfOfTheDayAndInOrder() throws Exception {
        SetTimeFragment times = open(openSettings().classRl, SetTimeFragment.class);
        String timeError = activity.getString(R.string.time_error);
        // the morning is 06:00-12:00, the afternoon 12:00-20:00
        Dialog picker = pick(times.startTimeTv1, 5, 59);
        assertEquals(timeError, ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isShowing());
        assertEquals("", times.startTimeTv1.getText().toString());
        // 20:01 falls after the afternoon window, so the second end stays empty.
        pick(times.endTimeTv2, 20, 1);
        assertEquals("", times.endTimeTv2.getText().toString());

        // an end before its start, or a start after its end
        pick(times.startTimeTv1, 9, 0);
        // An end at 08:59 is refused because it comes before the 09:00 start.
        picker = pick(times.endTimeTv1, 8, 59);
        assertTrue(picker.isShowing());
        assertEquals("", times.endTimeTv1.getText().toString());
        pick(times.endTimeTv2, 15, 0);
        // A 15:01 start is refused in the same way because it comes after the 15:00 end.
        pick(times.startTimeTv2, 15, 1);
        assertEquals("", times.startTimeTv2.getText().toString());
        assertEquals(timeError, ShadowToast.getTextOfLatestToast());

        // saving with a period left open: the reminder, and the screen stays
        times.saveButton.performClick();
        // Saving needs all four times. With the first end and the second start empty, it shows
        // input_time and keeps the entered start.
        assertEquals(activity.getString(R.string.input_time), ShadowToast.getTextOfLatestToast());
        assertEquals(SetTimeFragment.class.getName(), TestBackend.topScreen());
        assertEquals("09:00", times.startTimeTv1.getText().toString());
    }
}
