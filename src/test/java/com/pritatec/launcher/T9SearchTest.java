package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.apps.components.WidgetTextView;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.widget.recentUse.RecentUseView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import server.ApiServer;

/** E1: the T9 widget opens the keypad search; digits filter the apps by their letters; a pick starts the app and closes the search. */
@RunWith(RobolectricTestRunner.class)
public class T9SearchTest {
    private ApiServer server;

    /** The home screen's own requests (news token, ...) go to the stand-in server. */
    @Before
    public void startServer() throws Exception {
        server = new ApiServer().start(0);
        System.setProperty("launcher.api.host", server.url());
        ApiUrls.initUrls();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void keypadDigitsFindAppAndTapStartsIt() {
        Launcher launcher = LauncherHost.start();
        WidgetTextView widget = (WidgetTextView) LauncherHost.placeWidget(launcher, 12);
        widget.performClick(); // selects
        widget.performClick(); // acts
        HostLoopers.idleAll();

        // "Mai" on the keypad: 6 2 4
        launcher.findViewById(R.id.keybtn_6).performClick();
        launcher.findViewById(R.id.keybtn_2).performClick();
        launcher.findViewById(R.id.keybtn_4).performClick();
        HostLoopers.idleAll();
        ListView results = (ListView) launcher.findViewById(R.id.list);
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("Mail", ((AppInfo) results.getAdapter().getItem(0)).title.toString());

        results.performItemClick(null, 0, 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.mail", started.getComponent().getPackageName());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(RecentUseView.recentUseAction, sent.get(sent.size() - 1).getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(launcher.findViewById(R.id.keybtn_6));
    }
}
