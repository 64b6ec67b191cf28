package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pritatec.launcher.features.folder.FolderIcon;
import com.pritatec.launcher.ui.components.LauncherPageView;
import com.pritatec.launcher.ui.dragdrop.DragLayer;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The menu's brightness bar, icons following app updates, drop to uninstall, dragging
 * placed widgets and the launcher's switch broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuAndDragJobsTest {
    @BeforeClass
    public static void standInServer() throws Exception {
        LauncherHost.useStandInServer();
    }

    /** Dragging the menu's brightness bar sets the screen brightness and turns its end image. */
    @Test
    public void menuBrightnessBarSetsBrightness() {
        Launcher launcher = LauncherHost.start();
        launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        HostLoopers.idleAll();
        SeekBar bar = (SeekBar) launcher.findViewById(R.id.lightSeekBar);
        View indicator = launcher.findViewById(R.id.setting_brightness_end_img);

        bar.setProgress(51);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 51, true);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        HostLoopers.idleAll();

        assertEquals(51, Settings.System.getInt(launcher.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(0.2f, launcher.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(72f, indicator.getRotation(), 0.5f);
    }

    /** An app updated with a new name shows that name under its icon on the page. */
    @Test
    public void updatedAppRenamesItsPageIcon() {
        Launcher launcher = LauncherHost.start();
        Workspace workspace = launcher.getWorkspace();
        CellLayout page = (CellLayout) workspace.getChildAt(LauncherHost.pageOf(workspace, "Notes"));
        TextView notes = LauncherHost.findIcon(page, "Notes");

        PackageManager pm = launcher.getPackageManager();
        shadowOf(pm).removePackage("com.example.notes");
        DevicePackages.install(launcher, "com.example.notes", "Notes Pro");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:com.example.notes")));
        for (int i = 0; i < 5; i++) {
            HostLoopers.idleAll();
            SystemClock.sleep(50);
        }

        assertEquals("Notes Pro", notes.getText().toString());
    }

    /**
     * An app icon dragged from a page onto the uninstall button opens the system's uninstall
     * prompt for its package; the icon stays on the page.
     */
    @Test
    public void appDroppedOnUninstallOpensThePrompt() {
        Launcher launcher = LauncherHost.start();
        Workspace workspace = launcher.getWorkspace();
        int screen = LauncherHost.pageOf(workspace, "Notes");
        workspace.setCurrentPage(screen);
        CellLayout page = (CellLayout) workspace.getChildAt(screen);
        TextView notes = LauncherHost.findIcon(page, "Notes");
        DragLayer layer = launcher.getDragLayer();
        LauncherHost.startDrag(layer, notes);
        HostLoopers.idleAll();
        View uninstall = launcher.findViewById(R.id.uninstall_target);
        assertEquals(View.VISIBLE, uninstall.getVisibility());
        int[] at = new int[2];
        layer.getLocationInDragLayer(uninstall, at);
        int x = at[0] + uninstall.getWidth() / 2;
        LauncherHost.touch(layer, MotionEvent.ACTION_MOVE, x, 10);
        // the finger rests on the target before it lifts: a drop, not a fling
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        LauncherHost.touch(layer, MotionEvent.ACTION_MOVE, x, 10);
        LauncherHost.touch(layer, MotionEvent.ACTION_UP, x, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HostLoopers.idleAll();

        // the start's own screens (first run, default launcher) may come first
        Intent prompt = shadowOf(launcher).getNextStartedActivity();
        while (prompt != null && prompt.getAction() == null) {
            prompt = shadowOf(launcher).getNextStartedActivity();
        }
        assertNotNull(prompt);
        assertEquals(Intent.ACTION_DELETE, prompt.getAction());
        assertEquals("package:com.example.notes", prompt.getDataString());
        assertNotNull(LauncherHost.findIcon(page, "Notes"));
        assertTrue(!launcher.getDragController().isDragging());
    }

    /**
     * A long press at the middle of a placed widget (Search 4x1, a 1x1 button) starts its
     * drag from the first press, the lift after it is no tap and the next tap is; the pages start
     * below the drop bar.
     */
    @Test
    public void aLongPressOnAPlacedWidgetDragsIt() {
        Launcher launcher = LauncherHost.start();
        DragLayer layer = launcher.getDragLayer();
        // no cell of the pages lies under the Remove/Uninstall bar
        int[] page = new int[2];
        layer.getLocationInDragLayer(launcher.getWorkspace().getCurrentCellLayout(), page);
        assertTrue(page[1] >= launcher.findViewById(R.id.drag_target_bar).getBottom());
        for (int type : new int[] {6, 7, 14}) {
            View widget = LauncherHost.placeWidget(launcher, type);
            while (shadowOf(launcher).getNextStartedActivity() != null) {
            }
            int[] at = new int[2];
            layer.getLocationInDragLayer(widget, at);
            int x = at[0] + widget.getWidth() / 2;
            int y = at[1] + widget.getHeight() / 2;
            LauncherHost.enterTouchMode(layer);
            // a tap on the widget's bottom left corner (no child under it) starts no drag after the lift
            LauncherHost.touch(layer, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + widget.getHeight() - 2);
            LauncherHost.touch(layer, MotionEvent.ACTION_UP, at[0] + 2, at[1] + widget.getHeight() - 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(launcher.getDragController().isDragging());
            LauncherHost.touch(layer, MotionEvent.ACTION_DOWN, x, y);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(launcher.getDragController().isDragging());
            LauncherHost.touch(layer, MotionEvent.ACTION_UP, x, y);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            HostLoopers.idleAll();
            assertNull(shadowOf(launcher).getNextStartedActivity());
            assertNotNull(widget.getParent().getParent());
            // the first tap after the drag is a tap: the Search widget opens its search
            LauncherHost.touch(layer, MotionEvent.ACTION_DOWN, x, y);
            LauncherHost.touch(layer, MotionEvent.ACTION_UP, x, y);
            HostLoopers.idleAll();
            assertTrue(type != 6 || shadowOf(launcher).getNextStartedActivity() != null);
        }
    }

    /** A placed widget and a user folder dragged to free cells of the page move there, also after a restart. */
    @Test
    public void aPlacedWidgetAndAFolderMoveToFreeCells() {
        Launcher launcher = LauncherHost.start();
        dragTo(launcher, (View) LauncherHost.placeWidget(launcher, 6).getParent(), 10, 3);
        launcher = LauncherHost.start();
        View widget = (View) LauncherHost.placedWidget(launcher.getWorkspace().getCurrentCellLayout(), 6).getParent();
        assertEquals(3, ((CellLayout.LayoutParams) widget.getLayoutParams()).cellY);
        dragTo(launcher, LauncherHost.makeFolder(launcher, "Tools", "Notes", "Clock"), 10, 2);
        ScreenContainer items = LauncherHost.start().getWorkspace().getCurrentCellLayout().getChildrenLayout();
        int folderRow = -1;
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof FolderIcon) {
                folderRow = ((CellLayout.LayoutParams) items.getChildAt(i).getLayoutParams()).cellY;
            }
        }
        assertEquals(2, folderRow);
    }

    /** Drags the item slowly to x on row of the page shown and lifts it there; it is in that row. */
    private static void dragTo(Launcher launcher, View item, int x, int row) {
        DragLayer layer = launcher.getDragLayer();
        CellLayout page = launcher.getWorkspace().getCurrentCellLayout();
        int[] at = new int[2];
        layer.getLocationInDragLayer(page.getChildrenLayout(), at);
        int y = at[1] + page.getCellHeight() * (2 * row + 1) / 2;
        LauncherHost.startDrag(layer, item);
        LauncherHost.touch(layer, MotionEvent.ACTION_MOVE, x, y);
        LauncherHost.touch(layer, MotionEvent.ACTION_UP, x, y);
        HostLoopers.idleAll();
        assertEquals(row, ((CellLayout.LayoutParams) item.getLayoutParams()).cellY);
        assertEquals(page, launcher.getWorkspace().getParentCellLayout(item));
    }

    /** The switch broadcast fades the launcher's pages over to the news page and back home. */
    @Test
    public void switchBroadcastTogglesHomeAndNewsPage() {
        Launcher launcher = LauncherHost.start();
        LauncherPageView pages = (LauncherPageView) launcher.findViewById(R.id.launcher_page_view);
        int home = pages.indexOfChild(launcher.getDragLayer());
        assertEquals(home, pages.getCurrentPage());

        launcher.sendBroadcast(new Intent(Launcher.ACTION_SWITCH));
        settle(pages);
        assertEquals(1 - home, pages.getCurrentPage());
        // The fade out plays to its end before the swap, not cut off by the fade in.
        assertTrue(launcher.switchOutAnimation.hasEnded());

        launcher.sendBroadcast(new Intent(Launcher.ACTION_SWITCH));
        settle(pages);
        assertEquals(home, pages.getCurrentPage());
    }

    /** The host's part: a second of frames, each drawing the pages where their scroll is. */
    private static void settle(View pages) {
        HostLoopers.idleAll();
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pages.computeScroll();
        }
        HostLoopers.idleAll();
    }
}
