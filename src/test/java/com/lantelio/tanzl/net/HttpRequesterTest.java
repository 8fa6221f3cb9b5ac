/*
 * Sends one TransferRequest through HttpRequester with a ResponseCallback and checks what reaches
 * the HttpCallback in four cases. These are an error answer from the test backend, a cancelled
 * request, a server with nothing listening, and a server that answers with HTML.
 * ServerConfig.server is a static field, so pointing it at another port redirects every request
 * sent after that.
 */
package com.lantelio.tanzl.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.lantelio.tanzl.TestBackend;
import com.lantelio.tanzl.backend.Backend;
import com.lantelio.tanzl.response.ResPonse;
import com.lantelio.tanzl.response.TransferRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {

    /**
     * Stores the answer or the failure before calling super, so the test sees what was delivered
     * even if the base handling does more.
     */
    static class Recorder extends HttpCallback<String> {
        ResPonse<String> answer;
        Exception failure;

        @Override
        public void onSuccess(ResPonse<String> response) {
            answer = response;
            super.onSuccess(response);
        }

        @Override
        public void onFailure(Exception e) {
            failure = e;
            super.onFailure(e);
        }
    }

    Recorder send(Activity activity, HttpRequester requester) {
        Recorder recorder = new Recorder();
        // The request carries seq 42, which the answer echoes back.
        requester.send(new TransferRequest(activity, 42, 3, 1, null),
                new ResponseCallback(recorder, new TypeToken<ResPonse<String>>() {}.getType(), activity));
        return recorder;
    }

    @Test
    public void errorAnswersAndFailuresReachTheCallback() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Backend backend = TestBackend.start();
        try {
            // the server answers with an error code: delivered as an answer, seq echoed
            Recorder refused = send(activity, new HttpRequester(activity));
            TestBackend.await(() -> refused.answer != null);
            // The backend answers this request with error code 112. It arrives through onSuccess,
            // not onFailure.
            assertEquals(112, refused.answer.getEc());
            assertEquals(42, refused.answer.getSeq());
            assertNull(refused.failure);

            // a cancelled request never calls back
            HttpRequester cancelled = new HttpRequester(activity);
            Recorder dropped = send(activity, cancelled);
            cancelled.cancel();
            // The pause gives a late answer time to arrive before both fields are checked as still
            // null.
            Thread.sleep(300);
            TestBackend.await(() -> true);
            assertNull(dropped.answer);
            assertNull(dropped.failure);
        } finally {
            backend.stop();
        }

        // the server is down
        int closedPort;
        // Binding port 0 and then closing the socket yields a free local port with nothing
        // listening, so the connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        ServerConfig.server = "http://127.0.0.1:" + closedPort + "/";
        Recorder down = send(activity, new HttpRequester(activity));
        TestBackend.await(() -> down.failure != null);
        assertNull(down.answer);

        // an answer that is not a ResPonse
        HttpServer garbage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        garbage.createContext("/", ex -> {
            byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        garbage.start();
        try {
            ServerConfig.server = "http://127.0.0.1:" + garbage.getAddress().getPort() + "/";
            Recorder malformed = send(activity, new HttpRequester(activity));
            TestBackend.await(() -> malformed.failure != null);
            assertNull(malformed.answer);
            // The HTML body cannot be read as a ResPonse, and that error reaches onFailure as a
            // RuntimeException.
            assertTrue(malformed.failure instanceof RuntimeException);
        } finally {
            garbage.stop(0);
        }
    }
}
