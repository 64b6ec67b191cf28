/*
 * Runs the feed manager against a local API server to see how it treats an access token the server
 * refuses. A first requestFeed succeeds with whatever token the app already holds; the test then
 * plants a foreign token with an hour left, expects the next reply to be 0 with service_fail and
 * the token emptied, and expects a third request to succeed with a fresh token. Replies are copied
 * into a list by a main-looper handler, and idleUntil pumps that looper until the list grows.
 */
package com.pritatec.launcher.ui.informationlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pritatec.launcher.R;
import com.pritatec.launcher.model.ApiUrls;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.ApiServer;

/** A token the news server refuses is dropped, and the next request fetches a new one. */
@RunWith(RobolectricTestRunner.class)
public class ToutiaoTokenTest {
    private static ApiServer server;

    // Set before the application is created, since its start already talks to the server.
    static {
        try {
            server = new ApiServer().start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("launcher.api.host", server.url());
    }

    @Before
    public void pointAtServer() {
        // The host is set again and initUrls called after it, so URLs are rebuilt for this server
        // before each test.
        System.setProperty("launcher.api.host", server.url());
        ApiUrls.initUrls();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Checks done before each round and gives up after 500 rounds of idling and sleeping 10 ms,
     * about five seconds; it returns quietly either way, leaving a timeout for the asserts after
     * it to report.
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void refusedTokenIsDroppedAndReplaced() throws Exception {
        final List<Message> replies = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) keeps a copy, since the platform recycles the handled
                // message once handleMessage returns.
                replies.add(Message.obtain(msg));
            }
        };
        ToutiaoInfoManager manager = ToutiaoInfoManager.getInstance();
        // a first feed lets the token the app fetched at its start arrive
        manager.requestFeed(handler, 0, 0, 0);
        idleUntil(() -> replies.size() == 1);
        assertEquals(ToutiaoInfoManager.InfoHandler.LOAD_FEED, replies.get(0).what);

        manager.token.accessToken = "not-from-this-server";
        // An expiry an hour ahead keeps the planted token unexpired, so the failure below comes
        // from the server refusing it rather than from its age.
        manager.token.expiresAt = System.currentTimeMillis() + 3600000L;
        manager.requestFeed(handler, 0, 0, 0);
        idleUntil(() -> replies.size() == 2);
        assertEquals(0, replies.get(1).what);
        assertEquals(R.string.service_fail, replies.get(1).obj);
        // The dropped token is left as an empty string, not null.
        assertEquals("", manager.token.accessToken);

        manager.requestFeed(handler, 0, 0, 0);
        idleUntil(() -> replies.size() == 3);
        assertEquals(ToutiaoInfoManager.InfoHandler.LOAD_FEED, replies.get(2).what);
        assertTrue(manager.token.accessToken.length() > 0);
    }
}
