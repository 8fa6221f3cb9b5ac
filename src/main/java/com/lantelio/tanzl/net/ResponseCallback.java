/*
 * Parses the answer on the request thread, then posts to the main looper. There, finish checks
 * cancelled and removes this object from the requester's pending list before the HttpCallback is
 * called. A cancel that runs before the posted task always stops delivery, whether the outcome was
 * success or failure.
 */
package com.lantelio.tanzl.net;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lantelio.tanzl.response.ResPonse;

import java.lang.reflect.Type;

/**
 * Turns the answer of one request into a ResPonse of the given type and hands it to the callback
 * on the UI thread. A failed or unreadable answer goes to callback.onFailure instead. Once the
 * HttpRequester that sent it is cancelled, nothing is delivered.
 */
public class ResponseCallback {

	@SuppressWarnings("rawtypes")
	private final HttpCallback callback;
	private final Type type;
	private final Handler handler;
	/**
	 * Written by HttpRequester.cancel and read in finish on the UI thread. It is volatile so that
	 * a write from another thread is seen.
	 */
	volatile boolean cancelled;
	/**
	 * Set by HttpRequester.start. It is null only if the callback was never started.
	 */
	HttpRequester requester;

	public ResponseCallback(HttpCallback<?> callback, Type type, Context context) {
		this.callback = callback;
		this.type = type;
		this.handler = new Handler(context.getMainLooper());
	}

	// Called on the request thread with the answer body.
	void onAnswer(String body) {
		final ResPonse<?> response;
		try {
			// Gson returns null for an empty body, and that case is turned into a failure just
			// below.
			response = new Gson().fromJson(body, type);
			if (response == null) {
				throw new JsonParseException("empty answer");
			}
		} catch (Exception e) {
			onFailure(e);
			return;
		}
		handler.post(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				if (finish()) {
					callback.onSuccess(response);
				}
			}
		});
	}

	// Called on the request thread when sending or reading failed.
	void onFailure(final Exception e) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (finish()) {
					callback.onFailure(e);
				}
			}
		});
	}

	// On the UI thread: false when cancelled, else leaves the requester's pending list.
	private boolean finish() {
		if (cancelled) {
			return false;
		}
		if (requester != null) {
			requester.done(this);
		}
		return true;
	}
}
