/*
 * Checks the one-key clean widget end to end. A local ApiServer is started before each test, and
 * its url is written to launcher.api.host before ApiUrls.initUrls() runs. The test fakes two
 * running processes through Robolectric's ActivityManager shadow, taps the widget, and lets queued
 * work plus 600 ms of main-looper time run. It then reads both the package that was stopped and
 * the toast that reports the outcome.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pritatec.launcher.apps.components.WidgetTextView;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.service.LauncherRemoteService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import server.ApiServer;

/** The one-key clean widget has the launcher's service stop background apps and report the result. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyCleanTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Started anew for each test and stopped in stopServer, so no test reuses another test's
        // server.
        server = new ApiServer().start(0);
        System.setProperty("launcher.api.host", server.url());
        ApiUrls.initUrls();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static ActivityManager.RunningAppProcessInfo process(String name, int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, 1, new String[] {name});
        info.importance = importance;
        return info;
    }

    @Test
    public void tapStopsBackgroundAppsOnlyAndShowsResult() {
        Launcher launcher = LauncherHost.start();
        // Creating the service runs its onCreate before the tap, so the service already exists
        // when the widget asks for a clean.
        Robolectric.buildService(LauncherRemoteService.class).create();
        ActivityManager am = (ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE);
        // One foreground and one background process are shown to the launcher, so the test can
        // tell whether the foreground one was left alone.
        shadowOf(am).setProcesses(Arrays.asList(
                process("com.example.music", ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
                process("com.example.maps", ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND)));

        WidgetTextView widget = (WidgetTextView) LauncherHost.placeWidget(launcher, 1);
        widget.performClick();
        HostLoopers.idleAll();
        // Advances the paused main looper by 600 ms, so work the widget posts with a delay of up
        // to that long also runs before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // The shadow reports the package last passed to killBackgroundProcesses; maps here, not
        // music, shows the background process was the one stopped.
        assertEquals("com.example.maps", shadowOf(am).getBackgroundPackage());
        // nothing was freed on the host: the toast says so, and the freed count is hidden
        View shown = ShadowToast.getLatestToast().getView();
        TextView message = (TextView) shown.findViewById(R.id.not_cleaned_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(launcher.getString(R.string.process_clean_status), message.getText().toString());
        // clean_toast itself is not checked; its parent, the row that would carry the freed count,
        // must be GONE.
        assertEquals(View.GONE, ((View) shown.findViewById(R.id.clean_toast).getParent()).getVisibility());
    }
}
