package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.pritatec.launcher.preference.AppPref;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * A long press starts page editing (the edit panel slides in); there a long press on a page
 * deletes it, and back leaves page editing.
 */
@RunWith(RobolectricTestRunner.class)
public class PageManagementTest {

    @BeforeClass
    public static void standInServer() throws Exception {
        LauncherHost.useStandInServer();
    }

    /** The stored page count outlives the test in the host's process: later tests start with the default pages. */
    @After
    public void restorePages() {
        AppPref.getInstance().putScreens(Launcher.DEFAULT_SCREEN_COUNT);
    }

    @Test
    public void longPressEditsPagesAndDeletesTheCurrentOne() {
        Launcher launcher = LauncherHost.start();
        Workspace workspace = launcher.getWorkspace();
        int pages = workspace.getChildCount();
        workspace.setCurrentPage(LauncherHost.pageOf(workspace, "Clock"));
        CellLayout page = (CellLayout) workspace.getChildAt(workspace.getCurrentPage());

        View editPanel = launcher.findViewById(R.id.screen_customize_tabhost);
        page.performLongClick();
        HostLoopers.idleAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Launcher.ScreenState.WORKSPACE_EDIT_SCREEN, launcher.currentState);
        assertTrue(page.isEditMode());
        assertEquals(View.VISIBLE, editPanel.getVisibility());

        page.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HostLoopers.idleAll();

        assertEquals(pages - 1, workspace.getChildCount());
        assertEquals(-1, LauncherHost.pageOf(workspace, "Clock"));

        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Launcher.ScreenState.WORKSPACE, launcher.currentState);
        assertEquals(View.GONE, editPanel.getVisibility());
    }

    /** During page editing a tap on a widget only leaves page editing and runs no action. */
    @Test
    public void widgetTapInPageEditingLeavesIt() {
        Launcher launcher = LauncherHost.start();
        View widget = LauncherHost.placeWidget(launcher, 12);
        launcher.getWorkspace().getChildAt(launcher.getWorkspace().getCurrentPage()).performLongClick();
        HostLoopers.idleAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        widget.performClick();
        widget.performClick(); // outside page editing the first tap only selects
        HostLoopers.idleAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Launcher.ScreenState.WORKSPACE, launcher.currentState);
        assertEquals(null, launcher.findViewById(R.id.keybtn_6));
    }
}
