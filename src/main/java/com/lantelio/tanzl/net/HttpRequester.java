/*
 * Builds each request body, either the JSON envelope or a file's bytes, and POSTs it on a new
 * thread. The answer text or the exception is then handed to a ResponseCallback. The pending list
 * links the two classes: start adds a callback, ResponseCallback.finish removes it through done
 * once it delivers, and cancel flags and clears every entry. Cancelling stops no network work
 * already under way. It only stops delivery, because the flag is checked on the UI thread just
 * before the HttpCallback would run.
 */
package com.lantelio.tanzl.net;

/*
 * Wire format.
 *
 * Request: POST ServerConfig.server + "api", Content-Type application/json; charset=UTF-8, body
 *   {"user":"<user id, may be empty>", "seq":<seq>, "obj":<obj>, "event":<event>,
 *    "time":t, "token":md5(token + seq + t), "arg":<the request's JSON, or null>}
 *   seq, obj, event and the JSON are the TransferRequest's (seq, obj, event, arg); user and token
 *   come through its getUserId and getToken.
 *   t = now in seconds - the stored mytime (0 when none is stored), token = the stored login token.
 *   Login requests (progress 1): t = AppPreferences.loginTimestamp and "token" is "".
 * Upload: POST <url> with the file's bytes, Content-Type application/octet-stream.
 * Answer to both: HTTP 2xx with a ResPonse JSON
 *   {"seq":..., "ec":0 ok, "res_info":..., "type":..., "time":server seconds, "total_num":..., "result":...}.
 */

import android.content.Context;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantelio.tanzl.AppPreferences;
import com.lantelio.tanzl.response.TransferRequest;
import com.lantelio.tanzl.utils.PublicUtils.EncoderUtils;
import com.lantelio.tanzl.utils.PublicUtils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends requests to the server, each on its own thread. cancel() drops every request still
 * pending, so none of their callbacks runs.
 */
public class HttpRequester {

	private final Context context;
	/**
	 * Callbacks that were started but not yet delivered. Every access locks this list, because
	 * start runs on the caller's thread while done runs on the UI thread.
	 */
	private final List<ResponseCallback> pending = new ArrayList<ResponseCallback>();

	public HttpRequester(Context context) {
		this.context = context;
	}

	/**
	 * The body is built on the request thread, so envelope reads the clock and the stored
	 * preferences when that thread runs, not at this call.
	 */
	public void send(final TransferRequest request, final ResponseCallback callback) {
		start(callback, new Body() {
			@Override
			public byte[] bytes() throws IOException {
				return envelope(request).getBytes("UTF-8");
			}
		}, ServerConfig.server + "api", "application/json; charset=UTF-8");
	}

	public void sendRequest(TransferRequest request, ResponseCallback callback) {
		send(request, callback);
	}

	/**
	 * The file is read on the request thread, so a missing or unreadable file reaches
	 * callback.onFailure as an IOException.
	 */
	public void upload(final TransferRequest request, String url, ResponseCallback callback) {
		start(callback, new Body() {
			@Override
			public byte[] bytes() throws IOException {
				return readFile(request);
			}
		}, url, "application/octet-stream");
	}

	/**
	 * Only callbacks still in the list are flagged. A callback that has already delivered has left
	 * the list and is not affected.
	 */
	public void cancel() {
		synchronized (pending) {
			for (ResponseCallback callback : pending) {
				callback.cancelled = true;
			}
			pending.clear();
		}
	}

	/**
	 * stop, onRejected, submit and onNetworkUnavailable each do nothing but cancel.
	 */
	public void stop() {
		cancel();
	}

	public void onRejected() {
		cancel();
	}

	public void submit() {
		cancel();
	}

	public void onNetworkUnavailable() {
		cancel();
	}

	/**
	 * Called from ResponseCallback.finish on the UI thread. Removing a callback that is not in the
	 * list does nothing.
	 */
	void done(ResponseCallback callback) {
		synchronized (pending) {
			pending.remove(callback);
		}
	}

	private interface Body {
		byte[] bytes() throws IOException;
	}

	private void start(final ResponseCallback callback, final Body body, final String url,
			final String contentType) {
		// Set before the thread starts so that finish can reach done.
		callback.requester = this;
		synchronized (pending) {
			pending.add(callback);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String answer;
				try {
					// Every exception lands here: a failure building the body, a connection error,
					// a non-2xx status, a bad mytime number, or a malformed arg JSON thrown by
					// JsonParser.
					answer = post(url, contentType, body.bytes());
				} catch (Exception e) {
					callback.onFailure(e);
					return;
				}
				// Parsing of the answer happens inside onAnswer, still on this request thread.
				callback.onAnswer(answer);
			}
		}).start();
	}

	private String envelope(TransferRequest request) {
		int seq = request.getSeq();
		int time;
		String token;
		if (request.getProgress() == 1) {
			time = AppPreferences.loginTimestamp;
			token = "";
		} else {
			String mytime = AppPreferences.getMytime(context);
			// Example: with now at 5000 s and a stored mytime of "30", time is 4970.
			time = (int) (System.currentTimeMillis() / 1000L)
					- (StringUtils.isEmpty(mytime) ? 0 : Integer.parseInt(mytime));
			// A null token becomes the text "null" through String.valueOf. Example: token "ab",
			// seq 7 and time 4970 hash "ab74970".
			token = EncoderUtils.md5(String.valueOf(request.getToken()) + seq + time);
		}
		String user = request.getUserId();
		JsonObject json = new JsonObject();
		json.addProperty("user", user == null ? "" : user);
		json.addProperty("seq", seq);
		json.addProperty("obj", request.getObj());
		json.addProperty("event", request.getEvent());
		json.addProperty("time", time);
		json.addProperty("token", token);
		// arg is parsed, so it is embedded as a JSON value rather than as a quoted string.
		json.add("arg", request.getArg() == null ? JsonNull.INSTANCE : JsonParser.parseString(request.getArg()));
		return json.toString();
	}

	private static byte[] readFile(TransferRequest request) throws IOException {
		InputStream in = new FileInputStream(request.getFile());
		try {
			return readAll(in);
		} finally {
			in.close();
		}
	}

	private static String post(String url, String contentType, byte[] body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// The connect timeout and the read timeout are each 10 s. Either one expiring throws
			// an IOException that ends up in onFailure.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			// The length is known up front, so the body is streamed with a Content-Length header
			// rather than chunked.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " from " + url);
			}
			InputStream in = conn.getInputStream();
			try {
				return new String(readAll(in), "UTF-8");
			} finally {
				in.close();
			}
		} finally {
			// Disconnects in every case, including after the status check has thrown.
			conn.disconnect();
		}
	}

	/**
	 * Reads until end of stream and holds the whole body in memory.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) != -1) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toByteArray();
	}
}
