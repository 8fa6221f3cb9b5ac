/*
 * Base callback whose onSuccess and onFailure forward to onResponse and onError, which do nothing,
 * so a subclass may override either name of each pair.
 */
package com.lantelio.tanzl.net;

import com.lantelio.tanzl.response.ResPonse;

/**
 * Receives the answer of one request on the UI thread. Subclasses override onSuccess or
 * onResponse for an answer, onFailure or onError for a failure.
 */
public class HttpCallback<T> {

	public HttpCallback() {
	}

	public void onSuccess(ResPonse<T> response) {
		onResponse(response);
	}

	public void onResponse(ResPonse<T> response) {
	}

	public void onFailure(Exception e) {
		onError(e);
	}

	public void onError(Exception e) {
	}
}
