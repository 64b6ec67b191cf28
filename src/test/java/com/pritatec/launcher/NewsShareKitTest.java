/*
 * Tests the bundled news and share kit: its QQShareActivity, WXEntryActivity and
 * AlipayEntryBaseActivity share screens, its toast, its share dialog, the app's WX callback entry,
 * QQ sign-in and the push-id preferences. Share screens are built from shareIntent, and each test
 * installs or enables what it needs through DevicePackages and ShareControler. Sends to the WX API
 * are observed as log lines under the WXAPI tag, and toasts as views held by the window manager's
 * shadow. Some sends run on their own threads, so those checks poll in loops limited to about five
 * seconds. forgetToast clears the kit's static toast before each test.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sohu.newsclient.regist.auth.AuthLoginHandler;
import com.sohu.newsclient.regist.auth.QQLoginHandler;
import com.sohu.newsclient.regist.auth.QQTransitActivity;
import com.sohu.newsclient.regist.pref.NewsPrefrence;
import com.sohu.newsclientshare.AlipayEntryBaseActivity;
import com.sohu.newsclientshare.QQShareActivity;
import com.sohu.newsclientshare.ShareControler;
import com.sohu.newsclientshare.utils.CommonDialogFragment;
import com.sohu.newsclientshare.utils.CustomToast;
import com.sohu.newsclientshare.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The WeChat callback screen; the news/share kit's QQ and WeChat share screens, its QQ sign-in and its push-id preferences. */
@RunWith(RobolectricTestRunner.class)
public class NewsShareKitTest {

    /**
     * Every share screen gets the same content, link, image link and title extras; tests add or
     * remove extras on top of these.
     */
    private static Intent shareIntent(Class<? extends Activity> screen) {
        Application app = RuntimeEnvironment.getApplication();
        return new Intent(app, screen)
                .putExtra("content", "Rain tomorrow")
                .putExtra("contentUrl", "http://news.example/a/1")
                .putExtra("imgUrl", "http://news.example/a/1.png")
                .putExtra("key_share_title", "Weather");
    }

    /** Texts of the kit's toasts the app's window manager shows. */
    private static List<String> toastTexts() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> texts = new ArrayList<>();
        // Toasts are found as the views the shadow window manager holds, matched by the kit's
        // toast_title id; views without it are skipped.
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            TextView title = view.findViewById(com.sohu.newsclientshare.R.id.toast_title);
            if (title != null) {
                texts.add(title.getText().toString());
            }
        }
        return texts;
    }

    private static List<ShadowLog.LogItem> sentToWechat() {
        // Each send is logged under the tag WXAPI, with a message that starts with sendReq and the
        // kind of share.
        return ShadowLog.getLogsForTag("WXAPI");
    }

    /** Waits for the count of sends; each share is built and sent on a thread of its own. */
    private static void awaitSentToWechat(int count) throws InterruptedException {
        // Polls every 20 ms for at most five seconds and returns quietly on timeout; callers
        // assert the count themselves.
        long deadline = System.currentTimeMillis() + 5000;
        while (sentToWechat().size() < count && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
    }

    /**
     * The kit's toast is one instance for the process; each test's app starts without one (the host cannot remove
     * a view shown in the windows of a test gone by).
     */
    @Before
    public void forgetToast() throws Exception {
        // mInstance is a static field, so it is cleared through reflection.
        Field instance = CustomToast.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void qqShareStartedByIntentEndsAsFailedShare() {
        Application app = RuntimeEnvironment.getApplication();
        // With the QQ package installed and QQ sharing enabled, the screen gets as far as
        // attempting the share.
        DevicePackages.install(app, "com.tencent.mobileqq", "QQ");
        ShareControler.getInstance(app).enableQQShare("qq_news_app");

        QQShareActivity screen = Robolectric.buildActivity(QQShareActivity.class, shareIntent(QQShareActivity.class))
                .setup().get();
        HostLoopers.idleAll();

        // The screen finishes itself and leaves exactly one toast, whose text must start with the
        // fixed prefix asserted below.
        assertTrue(screen.isFinishing());
        List<String> toasts = toastTexts();
        assertEquals(1, toasts.size());
        assertTrue(toasts.get(0), toasts.get(0).startsWith("分享失败!("));
    }

    @Test
    public void wechatShareStartedByIntentEndsAsFailedShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DevicePackages.install(app, "com.tencent.mm", "WeChat");
        ShareControler.getInstance(app).enableWechartShare(WXEntryActivity.APP_ID);

        // The wxs and sendText extras choose this share; the request that goes out is still logged
        // as a webpage share.
        Intent intent = shareIntent(WXEntryActivity.class).putExtra("wxs", "1").putExtra("sendText", "1")
                .putExtra("titleOfGroup", "Weather");
        ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class, intent);
        WXEntryActivity screen = controller.setup().get();
        // The send runs on its own thread, so the log entry is awaited before the main looper is
        // idled.
        awaitSentToWechat(1);
        HostLoopers.idleAll();

        assertEquals(1, sentToWechat().size());
        assertTrue(sentToWechat().get(0).msg.startsWith("sendReq webpage"));
        assertTrue(screen.isFinishing());
        // This share must leave no toast in the window manager.
        assertTrue(toastTexts().isEmpty());
    }

    @Test
    public void wechatMusicVideoAndPageSharesEachReachWechat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DevicePackages.install(app, "com.tencent.mm", "WeChat");
        ShareControler.getInstance(app).enableWechartShare(WXEntryActivity.APP_ID);

        // music goes out as music; a video without a thumbnail and a page without a local file still go out
        String[][] shares = {{"sendMusicAndText", "music"}, {"sendVideo", "video"}, {"sendLocalImageAndText", "webpage"}};
        for (int i = 0; i < shares.length; i++) {
            Intent intent = shareIntent(WXEntryActivity.class).putExtra("wxs", "1").putExtra(shares[i][0], "1")
                    .putExtra("music", "http://news.example/a/1.mp3").putExtra("videoUrl", "http://news.example/a/1.mp4");
            // imgUrl is removed, so none of the three shares carries an image link.
            intent.removeExtra("imgUrl");
            Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
            // Log entries accumulate across the iterations, so the i-th send is checked at index i
            // and the total must be i + 1.
            awaitSentToWechat(i + 1);
            assertEquals(i + 1, sentToWechat().size());
            assertTrue(sentToWechat().get(i).msg, sentToWechat().get(i).msg.startsWith("sendReq " + shares[i][1]));
        }
    }

    @Test
    public void qqShareWithoutQQHandleJustCloses() {
        Application app = RuntimeEnvironment.getApplication();
        DevicePackages.install(app, "com.tencent.mobileqq", "QQ");
        // With QQ sharing disabled, the screen finishes during setup, with no idling of the
        // looper.
        ShareControler.getInstance(app).disableQQShare();

        QQShareActivity screen = Robolectric.buildActivity(QQShareActivity.class, shareIntent(QQShareActivity.class))
                .setup().get();

        assertTrue(screen.isFinishing());
    }

    @Test
    public void alipayPageShareWithoutLocalFileIsSentAndAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShareControler.getInstance(app).enableAlipayShare("ali_news_app");
        // Any toast already showing is dismissed and the looper idled before the screen starts, so
        // the poll below sees only this share's toast.
        CustomToast.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shareIntent(AlipayEntryBaseActivity.class).putExtra("aps", "1").putExtra("sendLocalImageAndText", "1");
        AlipayEntryBaseActivity screen = Robolectric.buildActivity(AlipayEntryBaseActivity.class, intent).setup().get();
        // sent on a thread of its own; the stand-in answers "not reachable" on the main thread
        long deadline = System.currentTimeMillis() + 5000;
        // Unlike awaitSentToWechat, this loop also idles the main looper, where the answer is
        // delivered.
        while (toastTexts().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(screen.isFinishing());
        assertEquals(app.getString(com.sohu.newsclientshare.R.string.ncs_share_result_unknown), toastTexts().get(0));
        // Six seconds of idling let the toast time out and leave the window manager.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertTrue(toastTexts().isEmpty());
    }

    @Test
    public void pageShareWhoseImageCannotBeLoadedIsStillSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DevicePackages.install(app, "com.tencent.mm", "WeChat");
        ShareControler.getInstance(app).enableWechartShare(WXEntryActivity.APP_ID);
        ShareControler.getInstance(app).enableAlipayShare("ali_news_app");
        // the host's port answers nothing, so the image download fails
        String imgUrl = System.getProperty("launcher.api.host") + "/a/1.png";

        // The WX screen receives the image link built just above and must still send the share.
        Robolectric.buildActivity(WXEntryActivity.class, shareIntent(WXEntryActivity.class).putExtra("wxs", "1")
                .putExtra("sendRemoteImageAndText", "1").putExtra("imgUrl", imgUrl)).setup();
        awaitSentToWechat(1);
        assertEquals(1, sentToWechat().size());
        // Even with the image failing to load, the share still goes out as a webpage.
        assertTrue(sentToWechat().get(0).msg.startsWith("sendReq webpage"));

        // The Alipay screen receives the same image link and must still end with the
        // unknown-result toast.
        Robolectric.buildActivity(AlipayEntryBaseActivity.class, shareIntent(AlipayEntryBaseActivity.class)
                .putExtra("aps", "1").putExtra("sendRemoteImageAndText", "1").putExtra("imgUrl", imgUrl)).setup();
        long deadline = System.currentTimeMillis() + 5000;
        while (toastTexts().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(app.getString(com.sohu.newsclientshare.R.string.ncs_share_result_unknown), toastTexts().get(0));
    }

    @Test
    public void toastPlacedAtAnXPositionStillShows() {
        Application app = RuntimeEnvironment.getApplication();
        CustomToast toast = CustomToast.showWarning(app, com.sohu.newsclientshare.R.string.ncs_share_result_unknown);
        // setDirectViewPos(100) places the toast at x 100; the test checks that it still reaches
        // the window manager.
        toast.setDirectViewPos(100);
        toast.show();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(com.sohu.newsclientshare.R.string.ncs_share_result_unknown), toastTexts().get(0));
    }

    /** A share dialog shown over a plain screen. */
    private static CommonDialogFragment showShareDialog() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // ShareControler is set up with the plain screen before the dialog is created.
        ShareControler.getInstance(screen);
        CommonDialogFragment dialog = CommonDialogFragment.newInstance().setDialogTitle("Share");
        dialog.show(screen.getFragmentManager(), "share");
        HostLoopers.idleAll();
        // The helper fails at once if the dialog is not showing, so each caller starts with an
        // open dialog.
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    @Test
    public void backKeyClosesTheShareDialog() {
        CommonDialogFragment dialog = showShareDialog();

        // Both a down and an up back event are sent, as a real key press delivers them.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        HostLoopers.idleAll();

        assertFalse(dialog.isAdded());
    }

    @Test
    public void closeBroadcastClosesTheShareDialog() {
        CommonDialogFragment dialog = showShareDialog();

        // ACTION_DIALOG_CLOSE is broadcast from the dialog's own activity.
        dialog.getActivity().sendBroadcast(new Intent(CommonDialogFragment.ACTION_DIALOG_CLOSE));
        HostLoopers.idleAll();

        assertFalse(dialog.isAdded());
    }

    @Test
    public void wechatCallbackScreenOpensTheAppAndShowsExtInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent get = new Intent().setClassName(app, "com.pritatec.launcher.wxapi.WXEntryActivity")
                .putExtra("_wxapi_command_type", 3);
        // The WX callback entry is resolved through the package manager; it must be exported, and
        // targetActivity gives the class to build.
        ActivityInfo entry = app.getPackageManager().resolveActivity(get, 0).activityInfo;
        assertTrue(entry.exported);
        Class<? extends Activity> screen = Class.forName(entry.targetActivity).asSubclass(Activity.class);
        // With command type 3, the screen finishes and starts the Launcher.
        assertTrue(Robolectric.buildActivity(screen, get).setup().get().isFinishing());
        assertEquals(Launcher.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With command type 4, the extInfo extra is shown as a toast.
        Intent show = new Intent(get).putExtra("_wxapi_command_type", 4).putExtra("_wxappextendobject_extInfo", "news/42");
        Robolectric.buildActivity(screen, show).setup();
        assertEquals("news/42", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqSignInReportsStandInFailure() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Integer> failures = new ArrayList<>();
        // onSuccess throws, so any successful sign-in fails the test; onFailure collects the
        // reported codes.
        QQLoginHandler login = new QQLoginHandler(app, "qq_news_app", new AuthLoginHandler.LoginCallBack() {
            @Override
            public void onSuccess(String openId, String accessToken) {
                throw new AssertionError("signed in without QQ");
            }

            @Override
            public void onFailure(int code) {
                failures.add(code);
            }
        });
        login.login();

        // login starts a screen, and the test builds QQTransitActivity from that started intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        QQTransitActivity screen = Robolectric.buildActivity(QQTransitActivity.class, started).setup().get();
        HostLoopers.idleAll();

        // Exactly one failure, with code -2, is reported; afterwards login is no longer running
        // and the transit screen finishes.
        assertEquals(1, failures.size());
        assertEquals(-2, (int) failures.get(0));
        assertFalse(login.isRunning);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pushIdsAreStoredAndReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        // Values written and applied through one NewsPrefrence editor must be read back by a
        // second, separate instance.
        new NewsPrefrence(app).edit().setCid("cid-42").setDeviceId("gudid-7").setSimId("gusid-9").apply();

        NewsPrefrence prefs = new NewsPrefrence(app);
        assertEquals("cid-42", prefs.getCid());
        assertEquals("gudid-7", prefs.getDeviceId());
        assertEquals("gusid-9", prefs.getSimId());
    }
}
