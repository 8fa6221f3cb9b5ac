/*
 * Covers the advice-and-feedback screen opened from settings: attaching photos from the camera or
 * the gallery through the crop step, sending text feedback, and refusing empty text. The screen
 * starts other activities for results; answer() plays those activities by writing the picture file
 * and returning RESULT_OK. MediaScan stands in for the media-store provider the camera path calls.
 * Uploads are checked by fetching from IMAGE_URL, and feedback by the backend's list and the
 * FeedbackDTO table.
 */
package com.lantelio.tanzl.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.TestBackend;
import com.lantelio.tanzl.activity.MainActivity;
import com.lantelio.tanzl.backend.Backend;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.FeedbackDTO;
import com.lantelio.tanzl.net.ServerConfig;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Used both to log in and to look up the saved feedback row.
     */
    static final String PHONE = "13800000032";

    Backend backend;
    MainActivity activity;
    SetAdviceFeedbackFragment screen;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        activity = TestBackend.loggedIn(backend, PHONE, "W320");
        TestBackend.settingsTab().getView().findViewById(R.id.set_opinion_rl).performClick();
        screen = TestBackend.top(activity, SetAdviceFeedbackFragment.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Plays the activity the screen started for a result (camera, gallery, crop): writes the
     * picture where it was asked for (the crop copies its input) and answers OK.
     */
    void answer(String action, byte[] picture) throws Exception {
        // Takes the next intent started for a result and checks its action. It writes the picture
        // to the path in EXTRA_OUTPUT; with a null picture it copies the file named by the
        // intent's data, as a crop would. The parent directories are created first because the
        // output folder may not exist. The result carries no data, so the screen must read the
        // file it asked for.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        File out = new File(((Uri) started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        Files.write(out.toPath(), picture != null ? picture : Files.readAllBytes(new File(started.intent.getData().getPath()).toPath()));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
    }

    /** The device's media store as far as a camera intent's file output asks it: a scanned file keeps its uri. */
    public static class MediaScan extends ContentProvider {
        /**
         * Answers every method name the same way, building the file uri from the second argument.
         */
        @Override public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    byte[] uploaded(int i) throws Exception {
        // Fetches picture i from IMAGE_URL under its stored id with .jpg appended.
        try (InputStream in = new URL(ServerConfig.IMAGE_URL + screen.pictures.get(i) + ".jpg").openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void photosFromCameraAndGalleryAreUploadedAndShown() throws Exception {
        // Registers MediaScan under the media store's authority before the camera path needs it.
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        byte[] camera = "camera photo".getBytes(StandardCharsets.UTF_8);
        screen.addIconButton.performClick();
        // message1 leads to the camera and message2 to the gallery, as the actions checked next
        // confirm.
        screen.photoChooseDialog.findViewById(R.id.message1).performClick();
        answer(MediaStore.ACTION_IMAGE_CAPTURE, camera);
        answer("com.android.camera.action.CROP", null);
        TestBackend.await(() -> screen.pictures.size() == 1);

        byte[] gallery = "gallery photo".getBytes(StandardCharsets.UTF_8);
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), gallery);
        screen.addIconButton.performClick();
        screen.photoChooseDialog.findViewById(R.id.message2).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A gallery result carries the picked file's uri as its data; the crop then copies it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        answer("com.android.camera.action.CROP", null);
        TestBackend.await(() -> screen.pictures.size() == 2);

        assertArrayEquals(camera, uploaded(0));
        assertArrayEquals(gallery, uploaded(1));
        // With two pictures, the second label is visible with iconLabels(1) and the third is still
        // invisible.
        assertEquals(View.VISIBLE, screen.iconText2.getVisibility());
        assertEquals(View.INVISIBLE, screen.iconText3.getVisibility());
        assertEquals(screen.iconLabels.get(1), screen.iconText2.getText().toString());
    }

    @Test
    public void sentFeedbackReachesTheServerAndShowsInTheHistory() throws Exception {
        screen.adviceEditText.setText("定位有时不准");
        screen.sendButton.performClick();
        TestBackend.await(() -> screen.adviceListView.getAdapter().getCount() == 1);

        JsonObject sent = backend.feedback().get(0);
        assertEquals("定位有时不准", sent.get("info").getAsString());
        // The feedback is sent with app_type 2.
        assertEquals(2, sent.get("app_type").getAsInt());
        // After sending, the text box is cleared and the loading dialog is closed.
        assertEquals("", screen.adviceEditText.getText().toString());
        assertTrue(!screen.loadingDialog.isShowing());
        FeedbackDTO saved = new DbDao<FeedbackDTO>(activity, FeedbackDTO.class).findBy("phone", PHONE);
        assertEquals("定位有时不准", saved.getInfo());
        // Builds row 0 straight from the adapter rather than from the laid-out list.
        View row = screen.adviceListView.getAdapter().getView(0, null, screen.adviceListView);
        assertEquals("定位有时不准", ((TextView) row.findViewById(R.id.advice_info_tv)).getText().toString());
    }

    @Test
    public void emptyTextAsksForTheFeedbackAndSendsNothing() throws Exception {
        // With no text, the screen shows feedback_info and sends nothing to the backend.
        screen.sendButton.performClick();
        TestBackend.await(() -> true);
        assertEquals(activity.getString(R.string.feedback_info), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.feedback().isEmpty());
    }
}
