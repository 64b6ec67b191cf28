/*
 * Each test starts an ApiServer over the files in stubs/server/data and stops it afterwards. The
 * launcher.api.host system property points at that server, so the update agent and the feedback
 * conversation send their calls there. Their answers are posted to the main looper, so each test
 * pumps it through idleUntil until its result slot is filled. The update test reads the status and
 * version from the server, then stops the server and expects status 3. The feedback test checks
 * the server's recorded post, the listener's lists and the replies kept on the device.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/** The update check and the feedback sync go from the SDK stand-ins to the stand-in server on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServiceStandInsTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(new File("stubs/server/data")).start(0);
        // This is set after start() so that url() gives the started server's address. As a system
        // property it holds for the whole JVM until the next test overwrites it.
        System.setProperty("launcher.api.host", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the stand-ins answer from worker threads). */
    private static void idleUntil(Object[] holder) throws InterruptedException {
        // The loop runs at most 500 rounds with a 10 ms sleep each, about 5 s in all. On timeout
        // it returns quietly, and the caller's assertion then fails on the null slot.
        for (int i = 0; i < 500 && holder[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void updateCheckAnswersFromServerVersionData() throws Exception {
        final Object[] result = new Object[2];
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int status, UpdateResponse info) {
                result[0] = status;
                result[1] = info;
            }
        });
        UmengUpdateAgent.update(RuntimeEnvironment.getApplication());
        idleUntil(result);
        assertEquals(0, result[0]);
        UpdateResponse info = (UpdateResponse) result[1];
        assertEquals("1.1", info.version);
        assertTrue(info.path.startsWith(server.url() + "/files/"));

        // with the server gone the check fails (status 3) instead of going elsewhere
        server.stop();
        // The slot is cleared so idleUntil waits for the second answer instead of returning at
        // once on the earlier status 0.
        result[0] = null;
        UmengUpdateAgent.update(RuntimeEnvironment.getApplication());
        idleUntil(result);
        assertEquals(3, result[0]);
    }

    @Test
    public void feedbackSyncPostsUserReplyAndBringsBackDeveloperReply() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Conversation conversation = new FeedbackAgent(context).getDefaultConversation();
        conversation.addUserReply("The clock widget is late");
        // Slot 0 gets the developer replies and is the one idleUntil waits on; slot 1 gets the
        // user replies that were sent.
        final Object[] received = new Object[2];
        conversation.sync(new Conversation.SyncListener() {
            @Override
            public void onSendUserReply(List<Reply> replies) {
                received[1] = replies;
            }

            @Override
            public void onReceiveDevReply(List<DevReply> replies) {
                received[0] = replies;
            }
        });
        idleUntil(received);

        assertEquals("The clock widget is late",
                server.data().posts("umeng_fb").get(0).get("content").getAsString());
        assertEquals(1, ((List<?>) received[1]).size());
        List<?> devReplies = (List<?>) received[0];
        assertEquals(1, devReplies.size());
        // kept on the device: a new agent sees the user reply followed by the developer reply
        List<Reply> kept = new FeedbackAgent(context).getDefaultConversation().getReplyList();
        assertEquals(2, kept.size());
        // The user reply comes first and the developer reply second, so index 1 holds the
        // DevReply, whose time must be set.
        assertTrue(kept.get(1) instanceof DevReply);
        assertNotNull(kept.get(1).getDatetime());
    }
}
