/*
 * Drives the settings screen's version check against a local ApiServer and follows it into the
 * update prompt and its download. It also covers a manual check when no version is newer, and the
 * prompt's "don't remind me" choice. The class setup points the host property at the dead loopback
 * address before anything starts. Each test then starts a fresh server and points the property at
 * it, and the teardown stops it and points the property back. LOOPBACK and toastText are also used
 * by the other test classes.
 */
package com.pritatec.launcher.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.UpdateActivity;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.prefs.MessagePreferences;
import com.pritatec.launcher.receiver.UpdateReceiver;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import server.ApiServer;

/** Settings page with its update check, update prompt. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /** A loopback address where nothing answers. */
    public static final String LOOPBACK = "http://127.0.0.1:9";

    /** Whatever the app asks at its start stays on loopback (a closed port until a test starts the server). */
    @BeforeClass
    public static void loopbackHost() {
        System.setProperty("launcher.api.host", LOOPBACK);
    }


    /**
     * manualCheckWithoutNewerVersionSaysSoAndClearsBadge replaces this with a server over its own
     * data, so the teardown stops whichever server the test ended with.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // The property is set only after the server is up, using the address url() reports.
        server = new ApiServer().start(0);
        System.setProperty("launcher.api.host", server.url());
        // Runs after the property change so the app's API URLs are built from this test's server,
        // not from the loopback value set at class start.
        ApiUrls.initUrls();
    }

    @After
    public void stopServer() {
        server.stop();
        // Later tests and any late request read the dead loopback address again instead of the
        // stopped server's.
        System.setProperty("launcher.api.host", LOOPBACK);
    }

    /**
     * Checks the condition first, then idles the main looper and sleeps 10 ms, for up to 500
     * rounds (about 5 s), so work handed back to the main thread gets run. It returns quietly on
     * timeout; the assertion after each call is what fails.
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The text of the last toast (ToastUtil shows it in its own layout). */
    public static String toastText() {
        // Returns null when no toast was shown yet. Otherwise it reads the R.id.mToast text view
        // inside the toast's custom view.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null
                : ((TextView) toast.getView().findViewById(R.id.mToast)).getText().toString();
    }

    @Test
    public void settingsPageShowsNewVersionAndOpensUpdatePrompt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the intent OpenSettingActivityTask sends
        final SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup().get();
        final View badge = activity.checkVersionItem.findViewById(R.id.setting_item_new_icon);
        // The badge appears only after the check made on opening has answered, so the test waits
        // for it.
        idleUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, badge.getVisibility());

        activity.checkVersionItem.performClick();
        // Clicking the item checks again, so the test waits until an activity start is recorded
        // and then takes it.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), prompt.getComponent().getClassName());
        // The offer travels in the "updateInfo" extra as a serialized UpdateResponse; 1.1 is the
        // version the default server data offers.
        final UpdateResponse offer = (UpdateResponse) prompt.getSerializableExtra("updateInfo");
        assertEquals("1.1", offer.version);

        // "update now" fetches the package from the server
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, prompt).setup().get();
        // the offer keeps the spaces around the version number
        assertEquals("New version 1.1 is available",
                ((TextView) update.findViewById(R.id.update_small_title)).getText().toString());
        update.findViewById(R.id.update_button_ok).performClick();
        // Polls until the agent reports a downloaded file for this offer; the expected size is the
        // length of the package the server serves.
        idleUntil(() -> UmengUpdateAgent.downloadedFile(app, offer) != null);
        assertEquals(184, UmengUpdateAgent.downloadedFile(app, offer).length());
    }

    @Test
    public void manualCheckWithoutNewerVersionSaysSoAndClearsBadge() throws Exception {
        // The default server is replaced by one serving a version.json with an empty "versions"
        // list, so no version is newer.
        server.stop();
        File data = Files.createTempDirectory("versions").toFile();
        Files.write(new File(data, "version.json").toPath(),
                "{\"versions\": []}".getBytes("UTF-8"));
        server = new ApiServer(data).start(0);
        System.setProperty("launcher.api.host", server.url());
        // Setting the flag first makes the badge start visible, so seeing it go GONE shows the
        // opening check cleared it.
        MessagePreferences.getPreferences().setHasNewVersion(true);

        final SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final View badge = activity.checkVersionItem.findViewById(R.id.setting_item_new_icon);
        idleUntil(() -> badge.getVisibility() == View.GONE);
        assertEquals(View.GONE, badge.getVisibility());
        activity.checkVersionItem.performClick();
        idleUntil(() -> "You have the newest version".equals(toastText()));
        assertEquals("You have the newest version", toastText());
        // A no-newer answer gives only the toast, with no update prompt started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void updatePromptIgnoredVersionIsNotOfferedAgain() throws Exception {
        // The offer is built directly, so this test needs no server answer.
        UpdateResponse offer = new UpdateResponse(new JSONObject().put("update", "Yes").put("version", "1.1")
                .put("update_log", "Faster folders"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class)
                .putExtra("updateInfo", offer);
        UpdateActivity prompt = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        assertNotNull(prompt.findViewById(R.id.update_tips));
        // "don't remind me" for 1.1
        prompt.findViewById(R.id.update_check).performClick();

        UpdateReceiver receiver = new UpdateReceiver();
        // After "don't remind me", the same version 1.1 is suppressed while 1.2 still passes, so
        // the choice is tied to the version.
        assertFalse(receiver.shouldShowUpdate(prompt, offer));
        UpdateResponse newer = new UpdateResponse(new JSONObject().put("update", "Yes").put("version", "1.2"));
        assertTrue(receiver.shouldShowUpdate(prompt, newer));
    }
}
