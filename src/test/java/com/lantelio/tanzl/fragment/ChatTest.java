/*
 * Exercises the chat screen: recording and sending a voice message by holding the talk bar, and
 * receiving the watch's voice messages through BackService, including one sent while offline.
 * setUp mounts external storage, logs in a user bound to W100 and opens the chat tab. connect()
 * does the system's part of binding BackService, and tests wait until the backend sees the user
 * online before reporting messages. Checks cover chat.chatMessages, the shown rows, the backend's
 * chat records and the ChatDTO table.
 */
package com.lantelio.tanzl.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lantelio.tanzl.R;
import com.lantelio.tanzl.TestBackend;
import com.lantelio.tanzl.activity.MainActivity;
import com.lantelio.tanzl.backend.Backend;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.ChatDTO;
import com.lantelio.tanzl.net.ServerConfig;
import com.lantelio.tanzl.server.BackService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/**
	 * These bytes are written as the recorder's output, then compared with what was uploaded or
	 * downloaded.
	 */
	static final byte[] VOICE = "#!AMR\n voice".getBytes();

	Backend backend;
	MainActivity activity;
	ChatFragment chat;
	int user;

	@Before
	public void setUp() throws Exception {
		backend = TestBackend.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = TestBackend.loggedIn(backend, "13800000002", "W100");
		user = backend.userId("13800000002");
		activity.findViewById(R.id.mainmain_chat_iv).performClick();
		TestBackend.await(() -> ChatFragment.class.getName().equals(TestBackend.topScreen()));
		chat = ChatFragment.instance;
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** Plays the system's part once the app has bound BackService, and waits for its heartbeat. */
	ServiceController<BackService> connect() throws Exception {
		// Robolectric does not create a service for bindService, so once the activity reports it
		// bound, the test builds and binds BackService itself. The wait for online is long (200)
		// because it covers the heartbeat.
		TestBackend.await(() -> activity.serviceBound);
		ServiceController<BackService> service = Robolectric
				.buildService(BackService.class, new Intent(activity, BackService.class)).create().bind();
		TestBackend.await(200, () -> backend.online(user));
		return service;
	}

	void touchTalkBar(int action) {
		// The down time and the event time are both now, and (10,10) lies inside the talk bar.
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
		chat.talkLayout.dispatchTouchEvent(e);
		e.recycle();
	}

	void network(NetworkInfo info) {
		// A null info means no network. The broadcast lets the app's connectivity receiver react,
		// and idling the main looper runs it before returning.
		shadowOf((ConnectivityManager) activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
	}

	View row(int index) {
		// Skips the list's header views so that index 0 is the first message; getChildAt covers
		// only laid-out children.
		return chat.chatList.getChildAt(chat.chatList.getHeaderViewsCount() + index);
	}

	@Test
	public void holdingTheTalkBarRecordsAndSendsAVoiceMessage() throws Exception {
		assertEquals(View.VISIBLE, chat.noDataLayout.getVisibility());
		// A press released at once is refused with a toast, and the bar returns to its idle look:
		// preTalkIcon gone and the default background colour.
		touchTalkBar(MotionEvent.ACTION_DOWN);
		touchTalkBar(MotionEvent.ACTION_UP);
		assertEquals("录音时间过短", ShadowToast.getTextOfLatestToast());
		// the bar is let go of as after a sent recording
		assertEquals(View.GONE, chat.preTalkIcon.getVisibility());
		assertEquals(0xFF1E88E5, ((GradientDrawable) chat.talkLayout.getBackground()).getColor().getDefaultColor());

		touchTalkBar(MotionEvent.ACTION_DOWN);
		// Robolectric's MediaRecorder writes no audio: the microphone's bytes go into its output file here
		try (FileOutputStream out = new FileOutputStream(chat.recordHelper.sampleFile())) {
			out.write(VOICE);
		}
		// Holds the bar for just over a second of real time, much longer than the refused press
		// above.
		Thread.sleep(1100);
		touchTalkBar(MotionEvent.ACTION_UP);
		TestBackend.await(() -> chat.chatMessages.size() == 1);

		assertEquals(activity.getString(R.string.upload_succeed), ShadowToast.getTextOfLatestToast());
		JsonObject sent = backend.watch("W100").getAsJsonArray("chats").get(0).getAsJsonObject();
		assertEquals("13800000002", sent.get("tel").getAsString());
		String voiceId = sent.getAsJsonObject("msg").get("voice_id").getAsString();
		// The upload is fetched back from FILE_URL under its voice_id with .amr appended.
		assertArrayEquals(VOICE, new URL(ServerConfig.FILE_URL + voiceId + ".amr").openStream().readAllBytes());
		assertEquals(voiceId, new JSONObject(chat.chatMessages.get(0).getMsg1()).getString("voice_id"));
		// The local row keeps the msg_id the server assigned.
		assertEquals(sent.get("msg_id").getAsInt(), new DbDao<ChatDTO>(activity, ChatDTO.class).findAll().get(0).getMsg_id());
		assertEquals(View.GONE, chat.noDataLayout.getVisibility());
	}

	@Test
	public void aVoiceNotYetOnDiskIsDownloadedByATapThenPlayedAndMarkedRead() throws Exception {
		connect();
		// the voice file can't be fetched when the message arrives: it is saved without it
		String voiceUrl = ServerConfig.VOICE_BASE_URL;
		// Points VOICE_BASE_URL under the backend at a path named unreachable, so the fetch on
		// arrival fails. It is restored once the message is listed, so the later tap downloads
		// from the real location.
		ServerConfig.VOICE_BASE_URL = backend.getBaseUrl() + "unreachable/";
		backend.reportVoice("W100", VOICE, 2);
		TestBackend.await(200, () -> chat.chatMessages.size() == 1);
		ServerConfig.VOICE_BASE_URL = voiceUrl;
		assertFalse(new JSONObject(chat.chatMessages.get(0).getMsg1()).has("path"));
		// The reported length 2 shows as 2", and the red dot marks the message unread.
		assertEquals("2\"", ((TextView) row(0).findViewById(R.id.pronunciation_time_tv)).getText().toString());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.red_dot_tv).getVisibility());

		// The first tap only downloads the file and adds path; the second tap plays it (state 2),
		// hides the red dot and saves the row as read with its path.
		row(0).findViewById(R.id.bg_fl).performClick();
		TestBackend.await(() -> new JSONObject(chat.chatMessages.get(0).getMsg1()).has("path"));
		String path = new JSONObject(chat.chatMessages.get(0).getMsg1()).getString("path");
		assertArrayEquals(VOICE, Files.readAllBytes(Paths.get(path)));
		row(0).findViewById(R.id.bg_fl).performClick();
		assertEquals(2, chat.recordHelper.state());
		assertEquals(View.INVISIBLE, row(0).findViewById(R.id.red_dot_tv).getVisibility());
		ChatDTO saved = new DbDao<ChatDTO>(activity, ChatDTO.class).findBy("msg_id", 1);
		assertTrue(saved.getIsread());
		assertEquals(path, new JSONObject(saved.getMsg1()).getString("path"));
	}

	@Test
	public void messagesFromTheWatchShowInTheOpenChatAndAMissedOneIsFetched() throws Exception {
		ServiceController<BackService> service = connect();
		backend.reportVoice("W100", VOICE, 1);
		TestBackend.await(200, () -> chat.chatMessages.size() == 1);

		// offline: the app unbinds, and the system ends the unbound service
		NetworkInfo online = ((ConnectivityManager) activity.getSystemService(ConnectivityManager.class)).getActiveNetworkInfo();
		network(null);
		// Losing the network makes the activity unbind. The test then unbinds and destroys the
		// service as the system would, and waits until the backend sees the user offline, so
		// message 2 cannot be pushed.
		assertFalse(activity.serviceBound);
		service.unbind().destroy();
		TestBackend.await(() -> !backend.online(user));
		backend.reportVoice("W100", VOICE, 2);
		network(online);
		// After reconnecting, the missed message 2 must be fetched and message 3 pushed live; all
		// three are saved with a downloaded path.
		connect();
		backend.reportVoice("W100", VOICE, 3);
		TestBackend.await(200, () -> chat.chatMessages.size() == 3);

		// 2 and 3 may carry the same second, so their order in the list is open
		java.util.Set<Integer> ids = new java.util.HashSet<Integer>();
		for (int i = 0; i < 3; i++) {
			ids.add(chat.chatMessages.get(i).getMsg_id());
			assertTrue(new JSONObject(chat.chatMessages.get(i).getMsg1()).has("path"));
		}
		assertEquals(new java.util.HashSet<Integer>(java.util.Arrays.asList(1, 2, 3)), ids);
		assertEquals(3, new DbDao<ChatDTO>(activity, ChatDTO.class).findAll().size());
	}
}
