/*
 * Tests the list and details screens for a watch's safety zones against a test backend that is
 * started and stopped around each test. Zones are seeded by sending the JSON the details screen
 * sends. The list is opened from the settings tab and awaited until loaded, and then rows are
 * clicked, pickers set and saves made. Assertions read list rows, the details screen's fields and
 * map, toasts, and the zones array the backend keeps for the watch. The list always starts with
 * two fixed rows that are not in that array, so backend zone 0 is list row 2.
 */
package com.lantelio.tanzl.fragment;

import static com.lantelio.tanzl.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.TestBackend;
import com.lantelio.tanzl.activity.MainActivity;
import com.lantelio.tanzl.backend.Backend;
import com.lantelio.tanzl.net.ServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SafetyZoneTest {

    /**
     * Every test logs in with a watch of this serial.
     */
    static final String SERIAL = "W700";

    Backend backend;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A zone kept by the stand-in, sent as the details screen sends a new one. */
    void seedZone(String name) throws Exception {
        // The name is inserted into the JSON unescaped, so it must not contain a quote or
        // backslash. The seeded zone is 400 m around 30.5,114.3 with day_type 2 on days 1 and 2,
        // from 08:00 to 11:30. Its start_time is 0, which switching the zone on changes.
        String json = "{\"serial_id\":\"" + SERIAL + "\",\"safe_name\":\"" + name + "\",\"pos_desc\":\"30.5,114.3\","
                + "\"lon\":\"114.3\",\"lat\":\"30.5\",\"radius\":400,\"day_type\":2,\"start_time\":0,"
                + "\"safe_time\":[{\"start\":\"08:00\",\"end\":\"11:30\"}],\"days\":[1,2]}";
        TestBackend.send(activity, 72, 7, 2, json);
    }

    SetSafetyZoneFragment openZones() throws Exception {
        TestBackend.settingsTab().safetyRadio.performClick();
        // Waits until the fragment exists, its loading dialog has been created and closed, the two
        // fixed zones are in the static list, and the ListView has one row per zone. The null
        // check stops a dialog that was never created from passing as closed.
        await(20, () -> SetSafetyZoneFragment.instance != null
                && SetSafetyZoneFragment.instance.loadingDialog != null
                && !SetSafetyZoneFragment.instance.loadingDialog.isShowing()
                && SetSafetyZoneFragment.safetyZones.size() >= 2
                && SetSafetyZoneFragment.instance.safetyZoneList.getChildCount() == SetSafetyZoneFragment.safetyZones.size());
        return SetSafetyZoneFragment.instance;
    }

    View row(SetSafetyZoneFragment zones, int position) {
        // getChildAt counts only the rows on screen, so the position is made relative to the first
        // visible one.
        return zones.safetyZoneList.getChildAt(position - zones.safetyZoneList.getFirstVisiblePosition());
    }

    String rowName(SetSafetyZoneFragment zones, int position) {
        return ((TextView) row(zones, position).findViewById(R.id.safetyzone_address_tv)).getText().toString();
    }

    void pickTime(SetSafetyDetailsFragment d, TextView field, int hour, int minute) {
        // Clicking the field opens the time popup, and sure asks the screen to accept the picked
        // time. A refused time leaves the popup open and the field as it was.
        field.performClick();
        TimePicker picker = (TimePicker) d.timePopup.findViewById(R.id.time_picker);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        d.timePopup.findViewById(R.id.sure).performClick();
    }

    void pickDate(SetSafetyDetailsFragment d, TextView field, int year, int month, int day) {
        // The month is 1-based here, while DatePicker counts from 0, hence month - 1.
        field.performClick();
        ((DatePicker) d.datePopup.findViewById(R.id.date_picker)).updateDate(year, month - 1, day);
        d.datePopup.findViewById(R.id.sure).performClick();
    }

    JsonObject zone(int i) {
        // Returns a zone the backend keeps for the watch, in the order added. The two fixed rows
        // are not among them.
        return backend.watch(SERIAL).getAsJsonArray("zones").get(i).getAsJsonObject();
    }

    @Test
    public void listShowsHomeSchoolThenZonesFromOneRequest() throws Exception {
        activity = TestBackend.loggedIn(backend, "13800000011", SERIAL);
        seedZone("公园");
        SetSafetyZoneFragment zones = openZones();
        // The pause and the empty await leave time for a second list request, which the count of
        // one would catch.
        Thread.sleep(300);
        await(20, () -> true);

        assertEquals(1, backend.zoneListRequests());
        assertEquals(3, zones.safetyZoneList.getChildCount());
        assertEquals("家", rowName(zones, 0));
        assertEquals("学校", rowName(zones, 1));
        assertEquals("公园", rowName(zones, 2));
        // This user sees the add button, unlike the user in the next test, who logs in after
        // another user has been bound to the watch.
        assertEquals(View.VISIBLE, zones.addButton.getVisibility());
    }

    @Test
    public void othersSeeNoAddButtonAndOpenZonesReadOnly() throws Exception {
        backend.addUser("13800000012", "secret1");
        // Another user is bound to the watch before this test's user logs in. The later user gets
        // no add button and a read-only details screen.
        backend.bindWatch(SERIAL, "13800000012", "妈妈");
        activity = TestBackend.loggedIn(backend, "13800000013", SERIAL);
        SetSafetyZoneFragment zones = openZones();
        await(20, () -> zones.addButton.getVisibility() == View.GONE);

        zones.safetyZoneList.performItemClick(row(zones, 0), 0, 0);
        SetSafetyDetailsFragment d = TestBackend.top(activity, SetSafetyDetailsFragment.class);
        assertEquals("家", d.nameEdit.getText().toString());
        assertEquals(View.GONE, d.saveButton.getVisibility());
        assertFalse(d.addressEdit.isEnabled());
        // A map tap, which would otherwise set the centre, leaves it null on a read-only screen.
        d.aMap.getOnMapClickListener().onMapClick(new LatLng(30.1, 114.1));
        assertEquals(null, d.center);
    }

    @Test
    public void switchingAZoneOnIsSaved() throws Exception {
        activity = TestBackend.loggedIn(backend, "13800000021", SERIAL);
        seedZone("公园");
        SetSafetyZoneFragment zones = openZones();

        row(zones, 2).findViewById(R.id.safetyzone_cb).performClick();
        // Ticking the row's checkbox saves the zone, and the backend's start_time moving off 0
        // shows that the save arrived.
        await(20, () -> zone(0).get("start_time").getAsInt() != 0);
        assertEquals("公园", zone(0).get("safe_name").getAsString());
    }

    @Test
    public void deletingAZoneRemovesItsRow() throws Exception {
        activity = TestBackend.loggedIn(backend, "13800000022", SERIAL);
        seedZone("公园");
        SetSafetyZoneFragment zones = openZones();

        row(zones, 2).findViewById(R.id.safetyzone_delete_tv).performClick();
        await(20, () -> SetSafetyZoneFragment.safetyZones.size() == 2);
        // Deleting empties the backend's zones and leaves only the two fixed rows, with no dialog
        // left showing.
        assertEquals(0, backend.watch(SERIAL).getAsJsonArray("zones").size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newZoneByMapTapWithRadiusAndWeekdaysIsAddedAndListed() throws Exception {
        activity = TestBackend.loggedIn(backend, "13800000031", SERIAL);
        SetSafetyZoneFragment zones = openZones();
        zones.addButton.performClick();
        SetSafetyDetailsFragment d = TestBackend.top(activity, SetSafetyDetailsFragment.class);

        // Progress 200 is expected to give a 500 m circle, and the saved radius is also 500.
        d.radiusSeekBar.setProgress(200);
        d.aMap.getOnMapClickListener().onMapClick(new LatLng(39.9, 116.4));
        // A map tap fills the address with the tapped lat,lon.
        await(20, () -> "39.9,116.4".equals(d.addressEdit.getText().toString()));
        assertEquals(500, (int) d.aMap.getCircles().get(0).getRadius());
        d.nameEdit.setText("公园");
        d.timeSettingsText.performClick();
        // Weekday mode with days 1 and 3 saves days as [1,3]. time1 and time2 set the first range,
        // saved as 08:00 onward.
        d.weekSetCheck.performClick();
        d.dayCheck1.performClick();
        d.dayCheck3.performClick();
        pickTime(d, d.time1Text, 8, 0);
        pickTime(d, d.time2Text, 11, 0);
        d.saveButton.performClick();

        await(20, () -> SetSafetyZoneFragment.safetyZones.size() == 3
                && zones.safetyZoneList.getChildCount() == 3);
        // Saving closes the details screen back onto the list, which now shows three rows.
        assertEquals(SetSafetyZoneFragment.class.getName(), TestBackend.topScreen());
        assertEquals("公园", rowName(zones, 2));
        JsonObject z = zone(0);
        assertEquals(500, z.get("radius").getAsInt());
        assertEquals("39.9", z.get("lat").getAsString());
        assertEquals("116.4", z.get("lon").getAsString());
        assertEquals("[1,3]", z.get("days").toString());
        assertEquals("08:00", z.getAsJsonArray("safe_time").get(0).getAsJsonObject().get("start").getAsString());
    }

    @Test
    public void editedZoneWithTypedAddressAndDateRangeIsSaved() throws Exception {
        activity = TestBackend.loggedIn(backend, "13800000032", SERIAL);
        seedZone("公园");
        SetSafetyZoneFragment zones = openZones();
        row(zones, 2).findViewById(R.id.safetyzone_edit_tv).performClick();
        SetSafetyDetailsFragment d = TestBackend.top(activity, SetSafetyDetailsFragment.class);
        assertEquals("30.5,114.3", d.addressEdit.getText().toString());

        // The field keeps only Chinese characters; the typed address is looked up and centres the zone.
        d.addressEdit.setText("北纬三一点二东经1一二一点五");
        // The typed 1 is dropped at once, leaving only Chinese characters. Looking that text up is
        // expected to centre the zone at 31.2, 121.5.
        assertEquals("北纬三一点二东经一二一点五", d.addressEdit.getText().toString());
        await(20, () -> d.center.latitude == 31.2);
        d.timeSettingsText.performClick();
        // Date mode saves day_type 1 with a day_date range. time3 and time4 add an afternoon range
        // after the seeded morning one, which gives two entries.
        d.dateSetCheck.performClick();
        pickDate(d, d.date1Text, 2030, 5, 1);
        pickDate(d, d.date2Text, 2030, 5, 31);
        pickTime(d, d.time3Text, 14, 0);
        pickTime(d, d.time4Text, 17, 30);
        d.saveButtonBottom.performClick();

        await(20, () -> SetSafetyZoneFragment.class.getName().equals(TestBackend.topScreen()));
        assertEquals(activity.getString(R.string.modification_succeed), ShadowToast.getTextOfLatestToast());
        JsonObject z = zone(0);
        assertEquals("北纬三一点二东经一二一点五", z.get("pos_desc").getAsString());
        assertEquals("31.2", z.get("lat").getAsString());
        assertEquals("121.5", z.get("lon").getAsString());
        assertEquals(1, z.get("day_type").getAsInt());
        assertEquals("2030-05-31", z.getAsJsonObject("day_date").get("end").getAsString());
        JsonArray times = z.getAsJsonArray("safe_time");
        assertEquals(2, times.size());
        assertEquals("17:30", times.get(1).getAsJsonObject().get("end").getAsString());
    }

    @Test
    public void newZoneStartsAtThePhonesLocation() throws Exception {
        activity = TestBackend.loggedIn(backend, "13800000041", SERIAL);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.5);
        here.setTime(System.currentTimeMillis());
        // The simulated network fix is where a new zone starts: its address text, its centre and a
        // single marker.
        shadowOf((LocationManager) activity.getApplicationContext().getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(here);
        SetSafetyZoneFragment zones = openZones();
        zones.addButton.performClick();
        SetSafetyDetailsFragment d = TestBackend.top(activity, SetSafetyDetailsFragment.class);

        await(20, () -> "31.2,121.5".equals(d.addressEdit.getText().toString()));
        assertEquals(31.2, d.center.latitude, 1e-9);
        assertEquals(1, d.aMap.getMarkers().size());
    }

    @Test
    public void timeRangesAndDatesMustBeInOrderAndInTheirHalfOfTheDay() throws Exception {
        activity = TestBackend.loggedIn(backend, "13800000051", SERIAL);
        SetSafetyZoneFragment zones = openZones();
        zones.addButton.performClick();
        SetSafetyDetailsFragment d = TestBackend.top(activity, SetSafetyDetailsFragment.class);
        d.timeSettingsText.performClick();
        String error = activity.getString(R.string.time_error);

        // time1 must be a morning time, so 13:00 is refused with the error toast and the popup
        // stays open.
        pickTime(d, d.time1Text, 13, 0);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertTrue(d.timePopup.isShowing());
        pickTime(d, d.time1Text, 9, 0);
        assertEquals("09:00", d.time1Text.getText().toString());
        // time2 must come after time1. 08:00 is refused and leaves the field empty, while 12:00 is
        // accepted.
        pickTime(d, d.time2Text, 8, 0);
        assertEquals("", d.time2Text.getText().toString());
        pickTime(d, d.time2Text, 12, 0);
        assertEquals("12:00", d.time2Text.getText().toString());
        // time3 and time4 form the afternoon range. 11:59 is refused for time3, and 14:00 is
        // refused for time4 because it is before the 15:00 start.
        pickTime(d, d.time3Text, 11, 59);
        assertEquals("", d.time3Text.getText().toString());
        pickTime(d, d.time3Text, 15, 0);
        pickTime(d, d.time4Text, 14, 0);
        assertEquals("", d.time4Text.getText().toString());
        pickTime(d, d.time4Text, 23, 59);
        assertEquals("15:00~23:59", d.time3Text.getText() + "~" + d.time4Text.getText());
        // Each accepted time closes the popup.
        assertFalse(d.timePopup.isShowing());

        d.dateSetCheck.performClick();
        pickDate(d, d.date1Text, 2030, 6, 10);
        // An end date before the start date is refused with the same error, while an end date
        // equal to the start is accepted.
        pickDate(d, d.date2Text, 2030, 6, 9);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertTrue(d.datePopup.isShowing());
        pickDate(d, d.date2Text, 2030, 6, 10);
        assertEquals("2030-06-10", d.date2Text.getText().toString());
    }

    @Test
    public void aFailedListRequestEndsWithTheCachedList() throws Exception {
        activity = TestBackend.loggedIn(backend, "13800000061", SERIAL);
        // Port 1 on the local host refuses connections, so the list request fails and the list
        // ends with just the two fixed rows.
        ServerConfig.server = "http://127.0.0.1:1/";
        SetSafetyZoneFragment zones = openZones();
        assertEquals(2, zones.safetyZoneList.getChildCount());
    }
}
