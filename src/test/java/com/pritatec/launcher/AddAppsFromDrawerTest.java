/*
 * Walks the drawer's batch-add path on a started launcher: open the drawer from the hotseat, press
 * menu for the sort popup, choose add apps, check Maps in the dialog and confirm. It then expects
 * the dialog closed, one more Maps icon on the page that was current at the start, and the drawer
 * still showing. countIcons and findCheckIcon find views by their text.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatec.launcher.apps.components.CheckViewIcon;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The drawer's sort popup choice "add apps" shows the checkable app grid; the checked apps go
 * onto the current page and the drawer is shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class AddAppsFromDrawerTest {
    @BeforeClass
    public static void standInServer() throws Exception {
        LauncherHost.useStandInServer();
    }

    @Test
    public void checkedAppsGoOntoTheCurrentPage() {
        Launcher launcher = LauncherHost.start();
        Workspace workspace = launcher.getWorkspace();
        CellLayout page = (CellLayout) workspace.getChildAt(workspace.getCurrentPage());
        // Counted first, so the test holds even if Maps is already on the page.
        int before = countIcons(page, "Maps");
        launcher.getHotseat().findViewById(R.id.all_apps_button).performClick();
        HostLoopers.idleAll();
        // A full down and up pair, as a real key press sends, opens the popup read on the next
        // line.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        launcher.getPopup().getContentView().findViewById(R.id.sort_batch_add_rl).performClick();
        HostLoopers.idleAll();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        CheckViewIcon maps = findCheckIcon(dialog.findViewById(R.id.customize_pageview), "Maps");
        // A size above zero shows the grid was laid out, not just inflated.
        assertTrue(maps.getWidth() > 0 && maps.getHeight() > 0);
        maps.performClick();
        assertTrue(maps.isChecked());
        dialog.findViewById(R.id.btn_ok).performClick();
        HostLoopers.idleAll();

        assertFalse(dialog.isShowing());
        assertEquals(before + 1, countIcons(page, "Maps"));
        // Confirming the dialog returns to the drawer, not the workspace.
        assertEquals(Launcher.ScreenState.APPS_CUSTOMIZE, launcher.getState());
    }

    /**
     * Looks only at the direct children of the page's children layout; a Maps icon inside a folder
     * is not counted.
     */
    private static int countIcons(CellLayout page, String title) {
        int count = 0;
        for (int i = 0; i < page.getChildrenLayout().getChildCount(); i++) {
            View child = page.getChildrenLayout().getChildAt(i);
            if (child instanceof TextView && title.contentEquals(((TextView) child).getText())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Depth-first over the tree; contentEquals compares the label's CharSequence without
     * converting it to a String.
     */
    private static CheckViewIcon findCheckIcon(View view, String title) {
        if (view instanceof CheckViewIcon && title.contentEquals(((CheckViewIcon) view).getText())) {
            return (CheckViewIcon) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckViewIcon found = findCheckIcon(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
