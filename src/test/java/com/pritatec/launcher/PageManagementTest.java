package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A6: a long press starts page editing; there a long press on a page deletes it. */
@RunWith(RobolectricTestRunner.class)
public class PageManagementTest {

    @Test
    public void longPressEditsPagesAndDeletesTheCurrentOne() {
        Launcher launcher = LauncherHost.start();
        Workspace workspace = launcher.getWorkspace();
        int pages = workspace.getChildCount();
        workspace.setCurrentPage(LauncherHost.pageOf(workspace, "Clock"));
        CellLayout page = (CellLayout) workspace.getChildAt(workspace.getCurrentPage());

        page.performLongClick();
        HostLoopers.idleAll();
        assertEquals(Launcher.ScreenState.WORKSPACE_EDIT_SCREEN, launcher.currentState);
        assertTrue(page.isEditMode());

        page.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HostLoopers.idleAll();

        assertEquals(pages - 1, workspace.getChildCount());
        assertEquals(-1, LauncherHost.pageOf(workspace, "Clock"));
    }
}
