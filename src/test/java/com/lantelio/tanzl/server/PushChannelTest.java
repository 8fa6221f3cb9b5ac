/*
 * Checks the app's push channel. After login, MainActivity binds BackService, whose heartbeat
 * marks the user online at the backend, and pushes from the backend are acked and then stored or
 * shown. connect has to run after login and before the backend reports anything, since it brings
 * the channel up. The last test drives ReadThread directly over a loopback socket pair. It checks
 * that ReadThread cuts the byte stream into frames by their length prefix and broadcasts each body
 * on BackService.MESSAGE_ACTION.
 */
package com.lantelio.tanzl.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.TestBackend;
import com.lantelio.tanzl.activity.MainActivity;
import com.lantelio.tanzl.backend.Backend;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.TelephoneDTO;
import com.lantelio.tanzl.fragment.MainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushChannelTest {

	Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = TestBackend.start();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** Waits for the logged-in app's push channel to reach the backend. */
	void connect(MainActivity activity) throws Exception {
		// This is the backend's id for the logged-in phone, used to see when its heartbeat has
		// arrived.
		int user = backend.userId("13800000002");
		TestBackend.await(() -> activity.serviceBound);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()
				.contains(activity.serviceConnection));
		// Robolectric only records the binding: play the system's part, which creates the bound service
		Robolectric.buildService(BackService.class, new Intent(activity, BackService.class)).create().bind();
		// the heartbeat runs on its own thread by the clock that idling the main looper moves (first at +1 s,
		// after a failure every 5 s)
		TestBackend.await(1000, () -> backend.online(user));
	}

	@Test
	public void afterLoginTheHeartbeatReachesTheBackendAndPushesAreAckedAndHandled() throws Exception {
		MainActivity activity = TestBackend.loggedIn(backend, "13800000002", "W100");
		connect(activity);

		backend.reportBill("W100", 1, "balance 12.50");
		// The first recorded push is the bill, and its seq is the one the app's ack must carry.
		int seq = backend.pushes().get(0).get("seq").getAsInt();
		TestBackend.await(() -> backend.acks().contains(seq));
		// The bill is stored as a TelephoneDTO row for W100, with the pushed text as its content.
		TestBackend.await(() -> new DbDao<TelephoneDTO>(activity, TelephoneDTO.class).findBy("serial_id", "W100") != null);
		assertEquals("balance 12.50",
				new DbDao<TelephoneDTO>(activity, TelephoneDTO.class).findBy("serial_id", "W100").getContent());
	}

	@Test
	public void aFixOfTheChildNotShownDoesNotReplaceTheShownChildsLocation() throws Exception {
		MainActivity activity = TestBackend.loggedIn(backend, "13800000002", "W100");
		// a second child bound from another phone; this app still shows W100 and activates it (3.7)
		backend.bindWatch("W200", "13800000002", "爸爸");
		// Sent before connect, so the activation of W100 is in place when the location reports
		// come in.
		TestBackend.send(activity, 37, 3, 7, "{\"serial_id\":\"W100\"}");
		connect(activity);

		backend.reportLocation("W100", 121.5, 31.2, 1, 30, "School");
		backend.reportLocation("W200", 116.4, 39.9, 1, 30, "Park");
		// Waits until every recorded push is acked, so none is still in flight when the count and
		// the address are read.
		TestBackend.await(() -> backend.pushes().stream().allMatch(f -> backend.acks().contains(f.get("seq").getAsInt())));
		// Of the two location reports only one was pushed, and the shown address is W100's School.
		assertEquals(1, backend.pushes().size());
		TextView address = (TextView) MainFragment.instance.getView().findViewById(R.id.mainmain_address_tv);
		assertEquals("School", address.getText().toString());
	}

	static byte[] frame(String json) {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The 2-byte length comes low byte first and counts itself. For example, the 18-byte body
		// {"type":2,"seq":1} gives 20, then 0.
		out.write(body.length + 2);
		// write(int) keeps only the low 8 bits, so this line supplies the high byte of the length.
		out.write((body.length + 2) >> 8);
		out.write(body, 0, body.length);
		return out.toByteArray();
	}

	@Test
	public void readThreadSplitsTwoFramesInOneReadAndJoinsAFrameSplitOverTwoReads() throws Exception {
		BackService service = Robolectric.buildService(BackService.class).create().get();
		List<String> messages = new ArrayList<String>();
		LocalBroadcastManager.getInstance(service).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Each broadcast carries one frame's JSON body, without its prefix, in the message
				// extra.
				messages.add(intent.getStringExtra("message"));
			}
		}, new IntentFilter(BackService.MESSAGE_ACTION));
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		// client is the end ReadThread reads, and peer is the end the test writes to; a backlog of
		// 1 covers the single connection.
		try (ServerSocket server = new ServerSocket(0, 1, lo); Socket client = new Socket(lo, server.getLocalPort());
				Socket peer = server.accept()) {
			ReadThread reader = new ReadThread(service, client);
			reader.start();
			OutputStream out = peer.getOutputStream();
			byte[] one = frame("{\"type\":2,\"seq\":1}"), two = frame("{\"type\":2,\"seq\":2}");
			ByteArrayOutputStream both = new ByteArrayOutputStream();
			both.write(one);
			both.write(two);
			// Both frames go out in one write, so a single read can hold two frames and the reader
			// must split them by the prefix.
			out.write(both.toByteArray());
			out.flush();
			TestBackend.await(() -> messages.size() == 2);

			byte[] three = frame("{\"type\":2,\"seq\":3}");
			// The first 5 bytes are the 2-byte prefix and 3 body bytes. The 200 ms pause lets them
			// arrive as a read of their own before the other 15 follow.
			out.write(three, 0, 5);
			out.flush();
			Thread.sleep(200);
			out.write(three, 5, three.length - 5);
			out.flush();
			TestBackend.await(() -> messages.size() == 3);
			reader.release();
		}
		// The bodies arrive in the order sent and exactly as written.
		assertEquals(Arrays.asList("{\"type\":2,\"seq\":1}", "{\"type\":2,\"seq\":2}",
				"{\"type\":2,\"seq\":3}"), messages);
	}
}
