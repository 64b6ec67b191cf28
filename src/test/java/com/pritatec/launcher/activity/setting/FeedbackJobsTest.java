/*
 * Exercises the feedback screens against a local ApiServer. The form posts to user_feedback and to
 * the umeng_fb conversation, and a failed send restores the form. The conversation lists and sends
 * replies, the optimization plan posts a vote, and MessageBroadcastReceiver raises a notification
 * for a developer reply. Between tests the host property goes back to SettingsJobsTest.LOOPBACK,
 * so requests made outside a test's server lifetime reach loopback rather than a stopped server.
 */
package com.pritatec.launcher.activity.setting;

import static com.pritatec.launcher.activity.setting.SettingsJobsTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pritatec.launcher.R;
import com.pritatec.launcher.homepage.MessageBroadcastReceiver;
import com.pritatec.launcher.model.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.ApiServer;

/** Feedback form, feedback chat, optimization vote, reply notifier. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {
    /** Whatever the app asks at its start stays on loopback (a closed port until a test starts the server). */
    @BeforeClass
    public static void loopbackHost() {
        // Set once before any activity of this class is built, so startup requests already see it.
        System.setProperty("launcher.api.host", SettingsJobsTest.LOOPBACK);
    }


    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer().start(0);
        // The server's address is set before initUrls rebuilds the URLs from it.
        System.setProperty("launcher.api.host", server.url());
        ApiUrls.initUrls();
    }

    @After
    public void stopServer() {
        server.stop();
        // Goes back to loopback without rebuilding the URLs; the next startServer calls initUrls
        // again.
        System.setProperty("launcher.api.host", SettingsJobsTest.LOOPBACK);
    }

    @Test
    public void feedbackFormPostsToServerAndJoinsConversation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(app, FeedbackActivity.class)).setup().get();
        // six suggestion chips fill two rows of three, with no blank cells
        ViewGroup chips = (ViewGroup) activity.findViewById(R.id.one_key_feedback_content);
        // The last chip row holds three chips, so six chips leave no partial row.
        assertEquals(3, ((ViewGroup) chips.getChildAt(chips.getChildCount() - 1)).getChildCount());
        activity.contentEdit.setText("Icons jump after a reboot");
        activity.contactEdit.setText("me@example.org");
        activity.submitButton.performClick();
        // Waits for the umeng_fb conversation post; the user_feedback post is expected to be
        // recorded by then.
        idleUntil(() -> !server.data().posts("umeng_fb").isEmpty());

        JsonObject post = server.data().posts("user_feedback").get(0);
        assertEquals("Icons jump after a reboot", post.get("comment").getAsString());
        // startsWith allows the app to append to the contact it sends.
        assertTrue(post.get("contact").getAsString().startsWith("me@example.org"));
        assertTrue(post.has("token"));
        // the answer's vote counts are kept for the optimization plan
        assertEquals(312, activity.suggestionIds[0]);
        assertEquals("Icons jump after a reboot",
                server.data().posts("umeng_fb").get(0).get("content").getAsString());
    }

    @Test
    public void failedSendLetsUserRetry() throws Exception {
        final FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Stopping the server before submitting makes the request fail.
        server.stop();
        activity.contentEdit.setText("Icons jump after a reboot");
        activity.submitButton.performClick();
        // The loading view shows at once on submit, before the request ends.
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        idleUntil(() -> activity.submitButton.isEnabled());

        assertTrue(activity.submitButton.isEnabled());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        // The server's recorded data stays readable after stop, and nothing reached user_feedback
        // while it was down.
        assertTrue(server.data().posts("user_feedback").isEmpty());
    }

    @Test
    public void conversationShowsDeveloperReplyAndSendsUserReply() throws Exception {
        final ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.umeng_fb_reply_list);
        // welcome row plus the developer reply of the server's data
        idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());

        activity.contentEdit.setText("Thanks, it works now");
        activity.findViewById(R.id.umeng_fb_send).performClick();
        idleUntil(() -> !server.data().posts("umeng_fb").isEmpty());
        assertEquals("Thanks, it works now", server.data().posts("umeng_fb").get(0).get("content").getAsString());
        // The sent reply is added as a third row.
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void optimizationVoteIsPostedAndCounted() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OptimizationPlanActivity.class)
                .putExtra("optimizes", new int[] {1, 1, 2, 0});
        final OptimizationPlanActivity activity = Robolectric.buildActivity(OptimizationPlanActivity.class, intent)
                .setup().get();
        // the third plan, "desktop"
        activity.findViewById(R.id.one_key_feedback_content).findViewWithTag(2).performClick();
        // Tag 2 picks the third plan choice; confirming posts the vote and finishes the screen.
        activity.submitButton.performClick();
        idleUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        List<JsonObject> votes = server.data().posts("user_feedback/optimize");
        // The chosen plan is sent under its own key with the value "1".
        assertEquals("1", votes.get(0).get("desktop").getAsString());
    }

    @Test
    public void developerReplyRaisesNotification() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The receiver is driven directly with a connectivity-change intent, and the test then
        // waits for the notification it posts.
        new MessageBroadcastReceiver().onReceive(context, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls the shadow NotificationManager until a notification appears.
        idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Thanks for your feedback. We read every message and reply here.",
                shadowOf(notification).getContentText());
    }
}
