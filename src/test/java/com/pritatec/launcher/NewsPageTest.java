/*
 * Tests two parts of the launcher: moving between the news page and the home screen with simulated
 * finger swipes, and a ShareView sheet whose share fails. swipe feeds a down event, ten move
 * events and an up event to the pages view, then steps time and computeScroll by hand so the
 * scroll can settle. The share test captures the listener's error callback in one-element arrays,
 * because the anonymous listener can only write into effectively final locals.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.ui.components.LauncherPageView;
import com.pritatec.launcher.ui.share.ShareListener;
import com.pritatec.launcher.ui.view.ShareView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The news page left of home; a share from the share sheet a page holds. */
@RunWith(RobolectricTestRunner.class)
public class NewsPageTest {

    @BeforeClass
    public static void useStandInServer() throws Exception {
        LauncherHost.useStandInServer();
    }

    @Test
    public void swipeRightFromFirstHomePageShowsNewsPageAndSwipeLeftReturnsHome() {
        Launcher launcher = LauncherHost.start();
        LauncherPageView pages = (LauncherPageView) launcher.findViewById(R.id.launcher_page_view);
        launcher.getWorkspace().setCurrentPage(0);
        // With the workspace on its first page, the launcher pages stand at index 1, the drag
        // layer, which leaves index 0 for the news page.
        assertEquals(1, pages.getCurrentPage());
        assertEquals(pages.indexOfChild(launcher.getDragLayer()), pages.getCurrentPage());

        // A left-to-right swipe from 20 px to the width minus 20 turns back to page 0.
        swipe(pages, 20, pages.getWidth() - 20);
        assertEquals(0, pages.getCurrentPage());
        View news = launcher.findViewById(R.id.newssdk_fragment_container);
        // Showing the news page adds the fragment tagged proxyFragmentTag and places one child in
        // its container.
        assertNotNull(launcher.getFragmentManager().findFragmentByTag("proxyFragmentTag"));
        assertEquals(1, ((ViewGroup) news).getChildCount());
        assertTrue(news.isShown());

        swipe(pages, pages.getWidth() - 20, 20);
        // Swiping back returns to the drag layer, with the workspace still on its first page.
        assertEquals(1, pages.getCurrentPage());
        assertEquals(0, launcher.getWorkspace().getCurrentPage());
    }

    /** A finger moving across the launcher's pages from fromX to toX, then the pages settling. */
    private static void swipe(View pages, int fromX, int toX) {
        long down = SystemClock.uptimeMillis();
        int y = pages.getHeight() / 2;
        pages.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // Ten move events, 20 ms apart, each cover another tenth of the distance; for example,
        // from 20 to 220 the first lands at 40 and the tenth at 220.
        for (int i = 1; i <= 10; i++) {
            pages.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10f, y, 0));
        }
        // The up event comes 220 ms after the down, one step after the last move.
        pages.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, toX, y, 0));
        // The host's part: a second of frames, each drawing the pages where their scroll is.
        for (int i = 0; i < 60; i++) {
            // Sixty 16 ms steps make about one second, and computeScroll runs after each, as a
            // drawn frame would call it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pages.computeScroll();
        }
        HostLoopers.idleAll();
    }

    @Test
    public void shareSheetSharesPageTitleAndLinkThroughShareSdk() {
        Launcher launcher = LauncherHost.start();
        final Throwable[] failed = new Throwable[1];
        final int[] platform = new int[1];
        ShareView sheet = new ShareView(launcher);
        // The sheet is shown on the window's decor view with a title and a link that later appear
        // in the error message.
        sheet.show((ViewGroup) launcher.getWindow().getDecorView(), "A wallpaper", "http://127.0.0.1/share/wallpaper/7");
        sheet.setShareListener(new ShareListener() {
            @Override
            public void onShareComplete(int platformId) {
            }

            @Override
            public void onShareError(int platformId, Throwable t) {
                platform[0] = platformId;
                failed[0] = t;
            }

            @Override
            public void onShareCancel(int platformId) {
            }
        });
        // reveal sets the shown flag that the test checks before and after the click.
        sheet.reveal();
        assertTrue(sheet.shown);

        sheet.findViewById(R.id.btn_wechat_timeline).performClick();
        HostLoopers.idleAll();

        // The click closes the sheet and reports an error whose platform id is the button's view
        // id and whose message names the title and the link.
        assertFalse(sheet.shown);
        assertEquals(R.id.btn_wechat_timeline, platform[0]);
        assertEquals("no WechatMoments client to share \"A wallpaper\" http://127.0.0.1/share/wallpaper/7 with",
                failed[0].getMessage());
    }
}
