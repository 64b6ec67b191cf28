/*
 * Builds the help and about screens and checks what they show: the help WebView loads the bundled
 * help.html asset, and the about page prints the version. Neither test starts a server, so the
 * loopback host set before the class covers any request the app makes at start.
 */
package com.pritatec.launcher.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.pritatec.launcher.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Help page, about page. */
@RunWith(RobolectricTestRunner.class)
public class HelpAboutTest {
    /** Whatever the app asks at its start stays on loopback (a closed port until a test starts the server). */
    @BeforeClass
    public static void loopbackHost() {
        System.setProperty("launcher.api.host", SettingsJobsTest.LOOPBACK);
    }


    @Test
    public void helpPageLoadsBundledHelp() {
        HelpAppActivity activity = Robolectric.buildActivity(HelpAppActivity.class).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.help_app_webView);
        // Robolectric's shadow WebView records the last URL passed to it instead of rendering it.
        assertEquals("file:///android_asset/help.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aboutPageShowsVersion() {
        AboutAppActivity activity = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        assertEquals("V1.0", ((TextView) activity.findViewById(R.id.about_app_version_number)).getText().toString());
    }
}
