/*
 * Covers the keypad search opened from the T9 widget, with the home screen's requests sent to a
 * local ApiServer set up before each test. openSearch starts the launcher and taps the widget
 * twice. Each test then presses keypad digits, reads the result list and acts on it. A pick starts
 * the app, sends the recent-use broadcast and removes the keypad. A long press opens a popup menu
 * whose entries open the AppToWorkspace page chooser in the drag layer or start the system
 * uninstall prompt. Whether the search is open is read from the presence of keybtn_6.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.apps.components.WidgetTextView;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.screen.AppToWorkspace;
import com.pritatec.launcher.widget.recentUse.RecentUseView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import server.ApiServer;

/**
 * The T9 widget opens the keypad search; digits filter the apps by their letters; a pick starts the app and closes the search;
 * a result's menu adds the app to a page or uninstalls it.
 */
@RunWith(RobolectricTestRunner.class)
public class T9SearchTest {
    private ApiServer server;

    /** The home screen's own requests (news token, ...) go to the stand-in server. */
    @Before
    public void startServer() throws Exception {
        server = new ApiServer().start(0);
        System.setProperty("launcher.api.host", server.url());
        ApiUrls.initUrls();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void keypadDigitsFindAppAndTapStartsIt() {
        Launcher launcher = openSearch();

        // "Mai" on the keypad: 6 2 4
        launcher.findViewById(R.id.keybtn_6).performClick();
        launcher.findViewById(R.id.keybtn_2).performClick();
        launcher.findViewById(R.id.keybtn_4).performClick();
        HostLoopers.idleAll();
        ListView results = (ListView) launcher.findViewById(R.id.list);
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("Mail", ((AppInfo) results.getAdapter().getItem(0)).title.toString());

        // Taps the single result; the recent-use broadcast must be the last one the application
        // sent.
        results.performItemClick(null, 0, 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.mail", started.getComponent().getPackageName());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(RecentUseView.recentUseAction, sent.get(sent.size() - 1).getAction());
        // The search closes after a delay, so one second of main-looper time runs before the
        // keypad is expected to be gone from the view tree.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(launcher.findViewById(R.id.keybtn_6));
    }

    /**
     * A result's menu adds the app to the page picked in the page chooser, and its other
     * entry opens the system uninstall prompt.
     */
    @Test
    public void resultMenuAddsAppToPickedPageAndUninstalls() {
        Launcher launcher = openSearch();
        // "Mu" / "No" on the keypad: 6 8 finds Music and Notes
        launcher.findViewById(R.id.keybtn_6).performClick();
        launcher.findViewById(R.id.keybtn_8).performClick();
        HostLoopers.idleAll();
        ListView results = (ListView) launcher.findViewById(R.id.list);
        // The two results come in no fixed order, so the position of Music is read from the first
        // entry's title.
        int music = ((AppInfo) results.getAdapter().getItem(0)).title.toString().equals("Music") ? 0 : 1;
        Workspace workspace = launcher.getWorkspace();
        // Targets a page that does not already hold Music. pageOf gives -1 when no page has it, so
        // only a Music icon on page 0 moves the target to page 1.
        int page = LauncherHost.pageOf(workspace, "Music") == 0 ? 1 : 0;

        // The listener is called directly with the row's view, as a long press on that row would
        // call it.
        results.getOnItemLongClickListener().onItemLongClick(results, results.getChildAt(music), music, 0);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // The shorcut entry opens the page chooser as a child of the drag layer, where the loop
        // below looks for it.
        menu.getContentView().findViewById(R.id.shorcut).performClick();
        HostLoopers.idleAll();
        AppToWorkspace chooser = null;
        ViewGroup layer = launcher.getDragLayer();
        // The last AppToWorkspace child found is kept; chooser stays null if there is none.
        for (int i = 0; i < layer.getChildCount(); i++) {
            if (layer.getChildAt(i) instanceof AppToWorkspace) {
                chooser = (AppToWorkspace) layer.getChildAt(i);
            }
        }
        AddAppToPageTest.findThumbnail(chooser, page).performClick();
        // The icon is looked up on the chosen page itself, so an icon placed on another page would
        // not pass.
        assertNotNull(LauncherHost.findIcon((CellLayout) workspace.getChildAt(page), "Music"));

        // The row's own menu button shows the menu again; the earlier menu reference is reused, so
        // this expects the same PopupWindow instance.
        results.getChildAt(music).findViewById(R.id.app_menu).performClick();
        menu.getContentView().findViewById(R.id.uninstall).performClick();
        HostLoopers.idleAll();
        Intent prompt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, prompt.getAction());
        // The uninstall prompt carries the package as a package: URI in its data.
        assertEquals("package:com.example.music", prompt.getDataString());
    }

    /** A first Back closes the page chooser, a second one the search. */
    @Test
    public void backClosesPageChooserThenSearch() {
        Launcher launcher = openSearch();
        launcher.findViewById(R.id.keybtn_6).performClick();
        HostLoopers.idleAll();
        ListView results = (ListView) launcher.findViewById(R.id.list);
        // One digit already yields results; the first row is long-pressed and its shorcut entry
        // opens the chooser.
        results.getOnItemLongClickListener().onItemLongClick(results, results.getChildAt(0), 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.shorcut).performClick();
        HostLoopers.idleAll();

        // The first Back only removes the chooser; the keypad must still be in the view tree.
        launcher.onBackPressed();
        for (int i = 0; i < launcher.getDragLayer().getChildCount(); i++) {
            assertFalse(launcher.getDragLayer().getChildAt(i) instanceof AppToWorkspace);
        }
        assertNotNull(launcher.findViewById(R.id.keybtn_6));
        launcher.onBackPressed();
        // The search closes with a delay, so the looper is advanced before checking that the
        // keypad is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(launcher.findViewById(R.id.keybtn_6));
    }

    /** Starts the home screen and opens the search from its T9 widget. */
    private static Launcher openSearch() {
        Launcher launcher = LauncherHost.start();
        WidgetTextView widget = (WidgetTextView) LauncherHost.placeWidget(launcher, 12);
        widget.performClick(); // selects
        widget.performClick(); // acts
        HostLoopers.idleAll();
        return launcher;
    }
}
