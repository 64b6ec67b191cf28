/*
 * Drives sign-in, registration and the creator application through their screens against a local
 * ApiServer. The server is started in a static block before Robolectric creates the application,
 * because the application already calls it during start, and it is stopped after the last test.
 * Before each test the host property is set again and the URLs are rebuilt. The signIn and
 * register helpers fill and submit LoginActivity's form. idleUntil then alternates idling the main
 * looper with short sleeps, so server replies from other threads can post their results back.
 */
package com.pritatec.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pritatec.launcher.R;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.privoder.account.AppConfig;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import server.ApiServer;

/** Sign-in and registration against the account server, creator application. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * A single server serves every test in the class.
     */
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
        // Setting the property again before each test keeps ApiUrls on this server even when
        // another class has pointed the same property at loopback.
        System.setProperty("launcher.api.host", server.url());
        ApiUrls.initUrls();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * This runs at most 500 rounds of about 10 ms, roughly five seconds, and returns quietly on
     * timeout, so the assertions that follow decide the outcome.
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Signs in through the sign-in screen as LoginActivityLauncher opens it. */
    private static LoginActivity signIn(String account, String password) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        // The welcome page's sign-in tap switches to the form, and idling lets that switch settle
        // before the fields are filled.
        activity.findViewById(R.id.welcome_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.account_name)).setText(account);
        ((EditText) activity.findViewById(R.id.account_password)).setText(password);
        activity.findViewById(R.id.account_submit).performClick();
        return activity;
    }

    @Test
    public void signInKeepsServerSessionAndClosesScreen() throws Exception {
        final LoginActivity activity = signIn("demo@example.com", "demo123");
        // Finishing the screen is the sign of success, after which the result code and session are
        // checked.
        idleUntil(() -> activity.isFinishing());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(AppConfig.getSessionId());
        // The signed-in user is expected to carry the uid the server returns for this account.
        assertEquals(5001, AppConfig.getCurrentUser().uid);
    }

    @Test
    public void wrongPasswordShowsServerMessageOnForm() throws Exception {
        final LoginActivity activity = signIn("demo@example.com", "wrong");
        final TextView error = (TextView) activity.findViewById(R.id.account_error);
        // A rejected sign-in shows its message in the error view and leaves the screen open.
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertFalse(activity.isFinishing());
        assertTrue(error.getText().length() > 0);
    }

    /** Registers through the sign-in screen opened on its registration page (LoginActivityLauncher.startRegister). */
    private static LoginActivity register(String account, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        // The "ToRegister" extra opens the screen directly on its registration page, so no welcome
        // tap is needed.
        intent.putExtra("ToRegister", true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.account_name)).setText(account);
        ((EditText) activity.findViewById(R.id.account_password)).setText(password);
        activity.findViewById(R.id.account_submit).performClick();
        return activity;
    }

    @Test
    public void registrationSignsInNewAccountAndRefusesTakenOne() throws Exception {
        final LoginActivity fresh = register("new@example.com", "secret1");
        idleUntil(() -> fresh.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(fresh).getResultCode());
        assertNotNull(AppConfig.getSessionId());

        // The account signed in by the other tests is registered again here and must be refused
        // with a visible error.
        final LoginActivity taken = register("demo@example.com", "other");
        final TextView error = (TextView) taken.findViewById(R.id.account_error);
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertFalse(taken.isFinishing());
    }

    @Test
    public void creatorApplicationIsSentWithPhotoHash() throws Exception {
        final LoginActivity login = signIn("demo@example.com", "demo123");
        idleUntil(() -> login.isFinishing());

        final UserApplyActivity activity = Robolectric.buildActivity(UserApplyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserApplyActivity.class)).setup().get();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.png");
        // The photo is a PNG from the server's stub data, copied into the app's cache directory.
        Files.copy(new File("stubs/server/data/files/news/blue.png").toPath(), photo.toPath());
        // Tapping the photo starts a picker, and the result carries the copied file's path in
        // "intent_data_photo".
        activity.findViewById(R.id.id_apply_photo).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("intent_data_photo", photo.getPath()));
        ((EditText) activity.findViewById(R.id.id_apply_name)).setText("Demo Creator");
        ((EditText) activity.findViewById(R.id.id_apply_licence)).setText("11010519491231002X");
        ((EditText) activity.findViewById(R.id.id_apply_phone)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.id_apply_address)).setText("1 Example Road");
        // The ID card type is chosen, which the assertion below expects to be sent as photo_type
        // "0".
        activity.findViewById(R.id.id_apply_type_idcard).performClick();
        ((CheckBox) activity.findViewById(R.id.id_apply_agree)).setChecked(true);
        activity.findViewById(R.id.id_apply_button).performClick();
        // The application counts as sent once the done view appears.
        idleUntil(() -> activity.findViewById(R.id.kit_done_done) != null);

        assertNotNull(activity.findViewById(R.id.kit_done_done));
        // server.data() keeps each posted JSON body by path, so index 0 is the first application
        // received.
        JsonObject sent = server.data().posts("user/apply").get(0);
        assertEquals("Demo Creator", sent.get("name").getAsString());
        assertEquals("0", sent.get("photo_type").getAsString());
        // Only the hash length is checked, 32 characters.
        assertEquals(32, sent.get("photo_hash").getAsString().length());
    }
}
