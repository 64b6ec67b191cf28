/*
 * A single Robolectric test of PlayingRewardActivity against a local ApiServer: it chooses a card
 * and a payment method, then taps the bottom bar to pay. The payment never completes in the test,
 * so the screen must stay open on its payment view and must send no message to the server. The
 * server setup, the host property and ApiUrls.initUrls follow the same pattern as the other
 * server-backed tests.
 */
package com.pritatec.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.pritatec.launcher.R;
import com.pritatec.launcher.model.ApiUrls;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/** Tipping: an unpaid order leaves the payment page and never opens the thank-you message. */
@RunWith(RobolectricTestRunner.class)
public class PlayingRewardTest {
    /**
     * Shared by the class's test and stopped after it.
     */
    private static ApiServer server;

    // Set before the application is created, since its start already talks to the server.
    static {
        try {
            server = new ApiServer().start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // Set before the application is created, because @Before comes too late for startup
        // requests.
        System.setProperty("launcher.api.host", server.url());
    }

    @Before
    public void pointAtServer() {
        System.setProperty("launcher.api.host", server.url());
        // Rebuilds the URLs from the property that was just set.
        ApiUrls.initUrls();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void unpaidTipOpensNoMessage() {
        PlayingRewardActivity activity = Robolectric.buildActivity(PlayingRewardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayingRewardActivity.class)).setup().get();
        // Choosing the card comes first, then the payment method, then the bottom bar that starts
        // the payment.
        activity.findViewById(R.id.fl_mycard).performClick();
        activity.findViewById(R.id.tv_alipay).performClick();
        activity.findViewById(R.id.rl_bottom).performClick();
        // Lets the payment attempt run and return to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup container = (ViewGroup) activity.findViewById(R.id.fl_payment_container);
        assertNull(activity.findViewById(R.id.btn_submit));
        // The container still holds its two payment views, and btn_submit was never added.
        assertEquals(2, container.getChildCount());
        assertFalse(activity.isFinishing());
        // The server records each POST by path, and an empty list shows that the message request
        // was never sent.
        assertEquals(0, server.data().posts("reward/message").size());
    }
}
