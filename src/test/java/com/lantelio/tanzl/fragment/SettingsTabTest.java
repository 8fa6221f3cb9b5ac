/*
 * Drives the settings tab of a logged-in MainActivity against a TestBackend server whose watch
 * W100 has already reported its model, firmware and operator. Each test checks both the backend's
 * stored watch JSON and the app's local DbDao rows. Tests start from SetFragment and open a child
 * screen by clicking its row, then wait until TestBackend.topScreen names that screen before
 * reaching its views through top(). Answers from the watch are faked with TestBackend.push.
 * Camera, crop and gallery results are answered through the Robolectric shadow of the activity.
 */
package com.lantelio.tanzl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.TestBackend;
import com.lantelio.tanzl.activity.MainActivity;
import com.lantelio.tanzl.backend.Backend;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.BabyDTO;
import com.lantelio.tanzl.net.ServerConfig;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings tab and the screens of its child, watch, SIM, phone-bill and shut-down rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {

    /**
     * Started in setUp and stopped in tearDown; one test stops it early so that a save fails.
     */
    Backend backend;
    MainActivity activity;
    SetFragment set;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // Registers FeedbackTest.MediaScan under the "media" authority, which MediaStore uses, so
        // media-store calls made while handling photos reach it.
        Robolectric.setupContentProvider(FeedbackTest.MediaScan.class, "media");
        backend.registerWatch("W100");
        // These values come back on the watch information screen as model T1, firmware 1.0.3 and
        // operator CMCC.
        backend.reportInfo("W100", "T1", "1.0.3", "CMCC");
        activity = TestBackend.loggedIn(backend, "13800000002", "W100");
        // Every test begins on this tab, and its rows are reached through the fields of the
        // returned SetFragment.
        set = TestBackend.settingsTab();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    <T> T top() {
        // Looks up the fragment tagged with the class name that TestBackend.topScreen reports. The
        // unchecked cast lets a caller assign it to the screen type it expects, so a wrong type
        // only fails where it is used.
        return (T) activity.getSupportFragmentManager().findFragmentByTag(TestBackend.topScreen());
    }

    void open(android.view.View row, Class<?> screen) throws Exception {
        row.performClick();
        // Clicking only starts the transaction, so this waits until the named screen is on top
        // before a caller reads it with top().
        TestBackend.await(() -> screen.getName().equals(TestBackend.topScreen()));
    }

    void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /** Lets the main looper run what the app posted for later. */
    void later() {
        // Advances the shadow main looper by 100 ms, running delayed posts that fall due in that
        // span, such as the list refresh after a phone-bill push.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Answers the activity the screen started for a result (camera, crop) with the image written to its output. */
    Intent answer(byte[] image) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // Takes the oldest unclaimed start-for-result, so two calls in a row answer the camera and
        // then the crop, in the order the screen started them.
        Intent started = shadow.getNextStartedActivityForResult().intent;
        Uri output = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The image goes to the file named by EXTRA_OUTPUT and the result carries null data, so
        // the screen must read the image from its own output file.
        Files.write(new File(output.getPath()).toPath(), image);
        shadow.receiveResult(started, Activity.RESULT_OK, null);
        // Returned so a caller can check the action or data the screen started with.
        return started;
    }

    BabyDTO storedBaby() {
        // This is the local copy of the child bound to W100, used to check what the app stored
        // after a save.
        return new DbDao<BabyDTO>(activity, BabyDTO.class).findBy("serial_id", "W100");
    }

    @Test
    public void adminShutsTheWatchDown() throws Exception {
        // Confirming the shutdown shows a wait popup, which stays up until the watch's answer
        // arrives as pushes.
        set.shutdownRadio.performClick();
        click(ShadowDialog.getLatestDialog(), R.id.sure);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // The backend marks the watch off on receiving the request, before any answer is pushed.
        TestBackend.await(() -> !backend.watch("W100").get("on").getAsBoolean());
        JsonObject arg = new JsonObject();
        arg.addProperty("serial_id", "W100");
        // The message with codes 4, 2 carries the watch's serial, and the one with 4, 4 carries a
        // result with type 7 and state 1. Only after both does the test expect the popup closed
        // and the shutdown toast shown.
        TestBackend.push(activity, 4, 2, arg);
        JsonObject result = new JsonObject();
        result.addProperty("type", 7);
        result.addProperty("state", 1);
        TestBackend.push(activity, 4, 4, result);
        // The condition is already true, so this call is used only for the queued work it lets run
        // before the popup is checked.
        TestBackend.await(() -> true);
        assertFalse(wait.isShowing());
        assertEquals(activity.getString(R.string.notification_shutdown_s), toast());

        // the watch is off now and refuses: the wait popup closes on the refusal (message 2)
        set.shutdownRadio.performClick();
        click(ShadowDialog.getLatestDialog(), R.id.sure);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        long asked = System.currentTimeMillis();
        TestBackend.await(() -> !again.isShowing());
        // The 5000 ms bound checks that the popup closed soon after the refusal.
        assertTrue(System.currentTimeMillis() - asked < 5000);
    }

    @Test
    public void profileIsEditedWithACameraPhotoAndSavedOnLeaving() throws Exception {
        open(set.childDetailsText, SetChildMessageFragment.class);
        SetChildMessageFragment profile = top();
        profile.nameEditIcon.performClick();
        // The name edit keeps "小明" and drops the two Latin letters, as the next assertion shows.
        profile.nameEdit.setText("小明ab");
        assertEquals("小明", profile.nameEdit.getText().toString());
        profile.womanCheckBox.performClick();
        profile.weightEdit.setText("25");
        profile.heightEdit.setText("120.7");
        profile.classEdit.setText("三年级");
        profile.birthdayText.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(2015, 4, 6);
        click(picker, R.id.sure);
        assertEquals("2015-05-06", profile.birthdayText.getText().toString());

        profile.photoLayout.performClick();
        // In the photo dialog, message1 starts the camera, while message2, used in the next test,
        // starts the gallery.
        click(ShadowDialog.getLatestDialog(), R.id.message1);
        // The camera writes one byte and the crop three, so the three-byte download below shows
        // that the cropped image was the one uploaded.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, answer(new byte[] { 1 }).getAction());
        assertEquals("com.android.camera.action.CROP", answer(new byte[] { 7, 8, 9 }).getAction());
        // Waits for uploadState to reach 2, so leaving saves at once. While a photo is still
        // uploading, leaving asks first, as the next test shows.
        TestBackend.await(() -> profile.uploadState == 2);

        // Leaving the profile is what sends the edits to the backend; the screen closes once the
        // save is done.
        activity.onBackPressed();
        TestBackend.await(() -> MainFragment.class.getName().equals(TestBackend.topScreen()));
        JsonObject info = backend.watch("W100").getAsJsonObject("info");
        assertEquals("小明", info.get("baby_name").getAsString());
        // Checking womanCheckBox is sent as baby_sex 2.
        assertEquals(2, info.get("baby_sex").getAsInt());
        assertEquals(25, info.get("baby_weight").getAsInt());
        // The height 120.7 reaches the backend as 120: the fraction is cut off, not rounded.
        assertEquals(120, info.get("baby_height").getAsInt());
        assertEquals("2015-05-06", info.get("baby_brithday").getAsString());
        assertEquals("三年级", info.get("baby_grade").getAsString());
        String pic = info.get("baby_pic").getAsString();
        // The picture name the backend holds is also stored on the local baby row.
        assertEquals(pic, storedBaby().getBaby_pic());
        java.io.InputStream in = new java.net.URL(ServerConfig.IMAGE_URL + pic + ".jpg").openStream();
        assertEquals(3, in.readAllBytes().length);
        in.close();
        // the tab's header is kept current
        TestBackend.await(() -> "小明".equals(set.childNameText.getText().toString()));
    }

    @Test
    public void leavingTheProfileSavesOnlyAChange() throws Exception {
        open(set.childDetailsText, SetChildMessageFragment.class);
        ((SetChildMessageFragment) top()).weightEdit.setText("30");
        activity.onBackPressed();
        // Right after back, the profile is still on top, because it closes only when the save
        // finishes.
        assertEquals(SetChildMessageFragment.class.getName(), TestBackend.topScreen());
        TestBackend.await(() -> MainFragment.class.getName().equals(TestBackend.topScreen()));
        // The local row carries the new weight once the backend has taken the save.
        assertEquals(30, storedBaby().getBaby_weight());

        // nothing changed: it closes at once
        open(set.childDetailsText, SetChildMessageFragment.class);
        activity.onBackPressed();
        // With nothing changed there is no save to wait for, so the main screen is on top straight
        // after back.
        assertEquals(MainFragment.class.getName(), TestBackend.topScreen());

        // a photo from the gallery still uploading: leaving asks first, then leaves unsaved
        open(set.childDetailsText, SetChildMessageFragment.class);
        SetChildMessageFragment profile = top();
        profile.weightEdit.setText("31");
        profile.photoLayout.performClick();
        click(ShadowDialog.getLatestDialog(), R.id.message2);
        // The gallery pick is started for a result. Answering it with the picked file's Uri then
        // starts the crop with that Uri as its data.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), new byte[] { 5 });
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The crop's upload is not awaited, so it is still running when back is pressed.
        assertEquals(Uri.fromFile(picked), answer(new byte[] { 6 }).getData());
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.is_exit),
                ((TextView) profile.shareDialog.findViewById(R.id.cache_info_tv)).getText().toString());
        // Confirming the is_exit prompt leaves without saving, so the weight 31 is dropped and 30
        // stays stored.
        click(profile.shareDialog, R.id.sure);
        assertEquals(MainFragment.class.getName(), TestBackend.topScreen());
        assertEquals(30, storedBaby().getBaby_weight());

        // the save fails: the reminder shows and the screen stays
        open(set.childDetailsText, SetChildMessageFragment.class);
        SetChildMessageFragment again = top();
        again.weightEdit.setText("32");
        // With the backend stopped, the save request fails.
        backend.stop();
        activity.onBackPressed();
        TestBackend.await(() -> again.shareDialog != null && again.shareDialog.isShowing());
        // Only the reminder popup is up; the photo dialog is not showing.
        assertFalse(again.pictureDialog.isShowing());
        assertEquals(activity.getString(R.string.save_failed),
                ((TextView) again.shareDialog.findViewById(R.id.cache_info_tv)).getText().toString());
        assertEquals(SetChildMessageFragment.class.getName(), TestBackend.topScreen());
        // The failed save leaves the local row at 30.
        assertEquals(30, storedBaby().getBaby_weight());
    }

    @Test
    public void watchInformationShowsTheChildsWatch() throws Exception {
        open(set.watchMessageLayout, SetWatchInformationFragment.class);
        SetWatchInformationFragment info = top();
        // The binding number is the watch serial, and the other fields are the values reported in
        // setUp.
        assertEquals("W100", info.bindingNumTv.getText().toString());
        assertEquals("1.0.3", info.firmwareTv.getText().toString());
        assertEquals("CMCC", info.operatorTv.getText().toString());
        assertEquals("T1", info.modelTv.getText().toString());
    }

    @Test
    public void profileAndWatchInformationOpenWithNoActiveChild() throws Exception {
        BabyDTO baby = storedBaby();
        // Marking the only child inactive and opening with position -1 makes the profile open with
        // no child to show.
        baby.setActive(0);
        new DbDao<BabyDTO>(activity, BabyDTO.class).saveOrUpdate(baby);
        Bundle position = new Bundle();
        position.putInt("position", -1);
        activity.showFragment(SetChildMessageFragment.class, true, position);
        SetChildMessageFragment profile = TestBackend.top(activity, SetChildMessageFragment.class);
        // With no active child the fields are disabled, so nothing can change and back closes the
        // screen at once.
        assertFalse(profile.weightEdit.isEnabled());
        activity.onBackPressed();
        assertEquals(MainFragment.class.getName(), TestBackend.topScreen());

        activity.showFragment(SetWatchInformationFragment.class, true, null);
        // The SIM row still opens without an active child.
        open(TestBackend.top(activity, SetWatchInformationFragment.class).simLayout, SimChangeFragment.class);
    }

    @Test
    public void simNumberIsLoadedAndSaved() throws Exception {
        open(set.watchMessageLayout, SetWatchInformationFragment.class);
        SetWatchInformationFragment info = top();
        open(info.simLayout, SimChangeFragment.class);
        SimChangeFragment sim = top();
        // The screen loads the stored number behind a loading popup; the number is empty until one
        // has been saved.
        TestBackend.await(() -> !sim.loadingDialog.isShowing());
        assertEquals("", sim.simNum.getText().toString());

        // leaving without a number: the reminder
        activity.onBackPressed();
        // Leaving with no number shows the sim_notset reminder, and cancel keeps the screen open.
        assertEquals(activity.getString(R.string.sim_notset),
                ((TextView) sim.shareCacheDialog.findViewById(R.id.cache_info_tv)).getText().toString());
        click(sim.shareCacheDialog, R.id.cancel);
        assertEquals(SimChangeFragment.class.getName(), TestBackend.topScreen());

        sim.simNum.setText("13912345678");
        // Confirming saves the number to the backend and to the local row, then returns to the
        // watch information screen.
        sim.simSure.performClick();
        TestBackend.await(() -> SetWatchInformationFragment.class.getName().equals(TestBackend.topScreen()));
        assertEquals("13912345678", backend.watch("W100").getAsJsonObject("info").get("tel").getAsString());
        assertEquals("13912345678", storedBaby().getTel());

        open(info.simLayout, SimChangeFragment.class);
        SimChangeFragment reopened = top();
        // Reopening the screen shows the saved number.
        assertEquals("13912345678", reopened.simNum.getText().toString());
    }

    @Test
    public void phoneBillIsAskedAndTheWatchsReplyListed() throws Exception {
        open(set.watchQueryLayout, TelephoneQueryFragment.class);
        TelephoneQueryFragment bill = top();
        // Asking for the bill shows a loading popup until the request is sent, then the query_wait
        // toast. The bill itself arrives later as a push.
        bill.businessTextView.performClick();
        TestBackend.await(() -> !bill.loadingDialog.isShowing());
        assertEquals(activity.getString(R.string.query_wait), toast());

        backend.reportBill("W100", 1, "余额 12.5 元");
        // The message with codes 4, 3 carries the bill entry the backend has just recorded.
        TestBackend.push(activity, 4, 3, backend.watch("W100").getAsJsonArray("bills").get(0).getAsJsonObject());
        TestBackend.await(() -> true);
        // The list is refreshed by a delayed post, so the looper has to move forward before the
        // adapter is read.
        later();
        assertEquals(1, bill.telephoneListView.getAdapter().getCount());
        android.view.View row = bill.telephoneListView.getAdapter().getView(0, null, bill.telephoneListView);
        assertEquals("余额 12.5 元", ((TextView) row.findViewById(R.id.info_tv)).getText().toString());

        // the next reply reloads the list without doubling it
        backend.reportBill("W100", 2, "已用 30M");
        TestBackend.push(activity, 4, 3, backend.watch("W100").getAsJsonArray("bills").get(1).getAsJsonObject());
        TestBackend.await(() -> true);
        later();
        // Two rows, not three, shows that the reload does not add the first entry again.
        assertEquals(2, bill.telephoneListView.getAdapter().getCount());
        activity.popStack(null);
        open(set.watchQueryLayout, TelephoneQueryFragment.class);
        TelephoneQueryFragment reopened = top();
        // The entries are kept, so a newly opened screen lists both.
        assertEquals(2, reopened.telephoneListView.getAdapter().getCount());
    }

    @Test
    public void phoneBillIsAskedAtMostOnceIn90Seconds() throws Exception {
        open(set.watchQueryLayout, TelephoneQueryFragment.class);
        TelephoneQueryFragment bill = top();
        // This first request starts the countdown that blocks the next one.
        bill.businessTextView.performClick();
        Dialog first = bill.loadingDialog;
        TestBackend.await(() -> !first.isShowing());

        // A second request during the countdown only shows the operation_allway toast and puts up
        // no loading popup.
        bill.networkTextView.performClick();
        assertEquals(activity.getString(R.string.operation_allway), toast());
        assertFalse(bill.loadingDialog.isShowing());

        // 89 more seconds go by
        for (int i = 0; i < 89; i++) {
            // Each run of countdownTask stands for one second, so after 89 runs requests are still
            // refused.
            bill.countdownTask.run();
        }
        bill.networkTextView.performClick();
        assertEquals(activity.getString(R.string.operation_allway), toast());

        // The 90th run ends the countdown, so the next request goes out with its loading popup.
        bill.countdownTask.run();
        bill.networkTextView.performClick();
        assertTrue(bill.loadingDialog.isShowing());
        TestBackend.await(() -> !bill.loadingDialog.isShowing());
        assertEquals(activity.getString(R.string.query_wait), toast());
    }
}
