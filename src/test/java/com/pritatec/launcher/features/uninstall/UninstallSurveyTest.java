/*
 * Runs the uninstall activity against a local ApiServer. A chosen reason is posted to the
 * "user_feedback" endpoint, and the thanks fragment then offers the system uninstall. Submitting
 * with nothing chosen shows a toast and posts nothing. Setup and teardown follow SettingsJobsTest:
 * the loopback host for the class, then a fresh server per test whose address goes into the host
 * property before ApiUrls.initUrls, and the property reset after the server stops.
 */
package com.pritatec.launcher.features.uninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.pritatec.launcher.activity.setting.SettingsJobsTest.toastText;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.pritatec.launcher.R;
import com.pritatec.launcher.model.ApiUrls;

import org.junit.After;
import org.junit.Before;
import com.pritatec.launcher.activity.setting.SettingsJobsTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** Uninstall survey. */
@RunWith(RobolectricTestRunner.class)
public class UninstallSurveyTest {
    /** Whatever the app asks at its start stays on loopback (a closed port until a test starts the server). */
    @BeforeClass
    public static void loopbackHost() {
        System.setProperty("launcher.api.host", SettingsJobsTest.LOOPBACK);
    }


    /**
     * Its data() keeps the bodies posted to each endpoint, which the tests read after submitting.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer().start(0);
        System.setProperty("launcher.api.host", server.url());
        ApiUrls.initUrls();
    }

    @After
    public void stopServer() {
        server.stop();
        System.setProperty("launcher.api.host", SettingsJobsTest.LOOPBACK);
    }

    @Test
    public void surveyReasonIsPostedThenThanksOffersUninstall() throws Exception {
        UninstallActivity activity = Robolectric.buildActivity(UninstallActivity.class).setup().get();
        // Opens the survey; the idle lets the change settle before its views are clicked.
        activity.findViewById(R.id.sub_as_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.uninstall_feedback_suggest_check_3).performClick();
        activity.findViewById(R.id.btn_submit).performClick();
        // The thanks fragment appears only once the submit has been answered, so it is polled for
        // up to 500 rounds of idle plus 10 ms.
        for (int i = 0; i < 500 && activity.getSupportFragmentManager()
                .findFragmentByTag("UninstallThanksFragment") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Reason box 3 is posted with option "2".
        JsonObject post = server.data().posts("user_feedback").get(0);
        assertEquals("2", post.get("option").getAsString());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("UninstallThanksFragment"));
        activity.findViewById(R.id.uninstall_yes).performClick();
        // ACTION_DELETE with a package: URI naming the app's own package is the system's uninstall
        // request.
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + activity.getPackageName(), uninstall.getDataString());
    }

    @Test
    public void emptySurveyIsNotSent() throws Exception {
        UninstallActivity activity = Robolectric.buildActivity(UninstallActivity.class).setup().get();
        // Opens the survey through the feedback link instead.
        activity.findViewById(R.id.tv_feedback_link).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_submit).performClick();
        // Gives a background post, had one started, time to reach the server before the count is
        // checked, so the zero does not come from checking too early.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Choose a reason or write a few words", toastText());
        assertEquals(0, server.data().posts("user_feedback").size());
    }
}
