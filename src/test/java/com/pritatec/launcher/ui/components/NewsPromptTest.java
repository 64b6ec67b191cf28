/*
 * Boots the launcher activity against a local API server, finds its page view and opens the prompt
 * dialog twice, answering once with cancel and once with OK. Cancel must close the dialog and
 * leave no fragment tagged proxyFragmentTag, while OK must close it, add that fragment and leave
 * flag 64 set on the launcher's touch controller.
 */
package com.pritatec.launcher.ui.components;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** The news page's prompt; cancel only closes it, confirm closes it and shows the news. */
@RunWith(RobolectricTestRunner.class)
public class NewsPromptTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port, and its url is published as launcher.api.host
        // before any launcher is built.
        server = new ApiServer().start(0);
        System.setProperty("launcher.api.host", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void promptCancelOnlyClosesAndConfirmShowsNews() {
        // windowFocusChanged(true) and the idle after it let the activity finish its start-up work
        // before the page view is looked up.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        LauncherPageView pages = (LauncherPageView) launcher.findViewById(R.id.launcher_page_view);

        pages.showPrompt();
        assertTrue(pages.promptDialog.isShowing());
        // The click only posts its work, so the looper is idled before the dialog's state is
        // checked.
        pages.promptDialog.findViewById(R.id.common_dialog_btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pages.promptDialog.isShowing());
        // No proxy fragment after cancel shows the news was not opened.
        assertNull(launcher.getFragmentManager().findFragmentByTag("proxyFragmentTag"));

        pages.showPrompt();
        pages.promptDialog.findViewById(R.id.common_dialog_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pages.promptDialog.isShowing());
        assertNotNull(launcher.getFragmentManager().findFragmentByTag("proxyFragmentTag"));
        assertTrue(launcher.getTouchController().hasFlags(64));
    }
}
