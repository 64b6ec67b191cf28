package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pritatec.launcher.apps.ItemInfo;
import com.pritatec.launcher.features.folder.FolderIcon;
import com.pritatec.launcher.features.folder.FolderInfo;
import com.pritatec.launcher.iphone.model.FavoritesContract;
import com.pritatec.launcher.ui.dragdrop.DragLayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** An app dragged out of an open folder and dropped on the page lands in a cell there. */
@RunWith(RobolectricTestRunner.class)
public class DragDropTest {
    @BeforeClass
    public static void standInServer() throws Exception {
        LauncherHost.useStandInServer();
    }

    @Test
    public void appDraggedOutOfFolderLandsOnThePage() {
        Launcher launcher = LauncherHost.start();
        FolderIcon icon = LauncherHost.makeFolder(launcher, "Tools", "Notes");
        FolderInfo info = icon.folderInfo;
        Workspace workspace = launcher.getWorkspace();
        CellLayout page = (CellLayout) workspace.getChildAt(workspace.getCurrentPage());
        icon.performClick();
        HostLoopers.idleAll();
        View item = LauncherHost.findText(icon.folder, "Notes");
        int before = countIcons(page, "Notes");

        DragLayer layer = launcher.getDragLayer();
        LauncherHost.startDrag(layer, item);
        // an empty cell of the last row
        int y = page.getChildrenLayout().getTop() + page.getCellHeight() * 7 / 2;
        LauncherHost.touch(layer, MotionEvent.ACTION_MOVE, 160, y);
        LauncherHost.touch(layer, MotionEvent.ACTION_UP, 160, y);
        HostLoopers.idleAll();

        assertEquals(before + 1, countIcons(page, "Notes"));
        assertTrue(info.items.isEmpty());
        assertFalse(launcher.getDragController().isDragging());
    }

    /**
     * While an app of an open folder is dragged over the empty cell after the others, the app
     * between its old cell and that cell slides over into the gap (it does not jump there) and
     * stays in its new cell.
     */
    @Test
    public void folderAppSlidesIntoTheGapOfADraggedApp() {
        Launcher launcher = LauncherHost.start();
        FolderIcon icon = LauncherHost.makeFolder(launcher, "Tools", "Clock", "Notes");
        icon.performClick();
        HostLoopers.idleAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View clock = LauncherHost.findText(icon.folder, "Clock");
        View notes = LauncherHost.findText(icon.folder, "Notes");
        CellLayout grid = (CellLayout) notes.getParent().getParent();
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) notes.getLayoutParams();
        int from = notes.getLeft();
        int to = clock.getLeft();
        int[] at = new int[2];
        grid.getLocationInWindow(at);

        DragLayer layer = launcher.getDragLayer();
        LauncherHost.startDrag(layer, clock);
        // over the last cell of the row, which is empty
        int x = at[0] + grid.getCellWidth() * 7 / 2;
        int y = at[1] + grid.getCellHeight() / 2;
        LauncherHost.touch(layer, MotionEvent.ACTION_MOVE, x - 1, y);
        LauncherHost.touch(layer, MotionEvent.ACTION_MOVE, x, y);
        // the folder's reorder wait reads the wall clock: both clocks go on until the app moves
        for (int i = 0; i < 200 && lp.cellX != to / grid.getCellWidth(); i++) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());

        assertEquals(from, notes.getLeft());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(to, notes.getLeft());
        LauncherHost.touch(layer, MotionEvent.ACTION_UP, x, y);
        HostLoopers.idleAll();
        assertEquals(to, notes.getLeft());
    }

    /**
     * A long press on an app's icon on a page starts its drag (not page editing): dropped
     * on the dock, the icon moves there; dragged from the dock onto the remove button, it is
     * refused and stays in the dock and the database.
     */
    @Test
    public void pageIconMovesToTheDockWhereRemoveRefusesIt() {
        Launcher launcher = LauncherHost.start();
        Workspace workspace = launcher.getWorkspace();
        int screen = LauncherHost.pageOf(workspace, "Notes");
        workspace.setCurrentPage(screen);
        CellLayout page = (CellLayout) workspace.getChildAt(screen);
        TextView notes = LauncherHost.findIcon(page, "Notes");
        long id = ((ItemInfo) notes.getTag()).id;
        Hotseat dock = launcher.getHotseat();

        DragLayer layer = launcher.getDragLayer();
        LauncherHost.startDrag(layer, notes);
        HostLoopers.idleAll();
        assertTrue(launcher.getDragController().isDragging());
        assertEquals(Launcher.ScreenState.WORKSPACE, launcher.currentState);
        int dockY = dock.getTop() + dock.getHeight() / 2;
        LauncherHost.touch(layer, MotionEvent.ACTION_MOVE, 10, dockY);
        LauncherHost.touch(layer, MotionEvent.ACTION_UP, 10, dockY);
        HostLoopers.idleAll();
        assertEquals(0, countIcons(page, "Notes"));
        TextView docked = LauncherHost.findIcon(dock.getLayout(), "Notes");
        assertEquals(Workspace.CONTAINER_HOTSEAT, ((ItemInfo) docked.getTag()).container);

        LauncherHost.touch(layer, MotionEvent.ACTION_DOWN, 10, dockY);
        docked.performLongClick();
        HostLoopers.idleAll();
        LauncherHost.touch(layer, MotionEvent.ACTION_MOVE, 160, 10);
        LauncherHost.touch(layer, MotionEvent.ACTION_UP, 160, 10);
        HostLoopers.idleAll();

        assertEquals(1, countIcons(dock.getLayout(), "Notes"));
        Cursor c = launcher.getContentResolver().query(FavoritesContract.Favorites.CONTENT_URI, null,
                "_id=? AND container=?", new String[] {String.valueOf(id), String.valueOf(Workspace.CONTAINER_HOTSEAT)}, null);
        assertEquals(1, c.getCount());
        c.close();
    }

    private static int countIcons(CellLayout page, String title) {
        int count = 0;
        ScreenContainer items = page.getChildrenLayout();
        for (int i = 0; i < items.getChildCount(); i++) {
            View child = items.getChildAt(i);
            if (child instanceof TextView && title.contentEquals(((TextView) child).getText())) {
                count++;
            }
        }
        return count;
    }
}
