package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.features.folder.FolderIcon;
import com.pritatec.launcher.features.folder.FolderInfo;
import com.pritatec.launcher.iphone.model.FavoritesContract;
import com.pritatec.launcher.ui.dragdrop.DragLayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D1: an app dragged out of an open folder and dropped on the page lands in a cell there. */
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
        View item = findText(icon.folder, "Notes");
        int before = countIcons(page, "Notes");

        DragLayer layer = launcher.getDragLayer();
        touch(layer, MotionEvent.ACTION_DOWN, 5, 5);
        enterTouchMode(layer);
        item.performLongClick();
        // an empty cell of the last row
        int y = page.getChildrenLayout().getTop() + page.getCellHeight() * 7 / 2;
        touch(layer, MotionEvent.ACTION_MOVE, 160, y);
        touch(layer, MotionEvent.ACTION_UP, 160, y);
        HostLoopers.idleAll();

        assertEquals(before + 1, countIcons(page, "Notes"));
        assertTrue(info.items.isEmpty());
        assertFalse(launcher.getDragController().isDragging());
    }

    /** D2: an app dragged out of a folder onto the remove button leaves the folder and the database. */
    @Test
    public void appDroppedOnRemoveIsDeleted() {
        Launcher launcher = LauncherHost.start();
        FolderInfo info = new FolderInfo(2);
        info.title = "Tools";
        Workspace workspace = launcher.getWorkspace();
        int screen = workspace.getCurrentPage();
        CellLayout page = (CellLayout) workspace.getChildAt(screen);
        FolderIcon icon = FolderIcon.fromXml(R.layout.folder_icon, launcher, page, info, launcher.iconCache);
        workspace.addInScreen(icon, Workspace.CONTAINER_DESKTOP, screen, 3, 3, 1, 1);
        for (AppInfo app : launcher.getAllApps()) {
            if (app.title.toString().equals("Notes")) {
                icon.addItem(app.makeShortcut());
            }
        }
        long id = info.items.get(0).id;
        assertTrue(id != -1);
        icon.performClick();
        HostLoopers.idleAll();
        int before = countIcons(page, "Notes");

        DragLayer layer = launcher.getDragLayer();
        touch(layer, MotionEvent.ACTION_DOWN, 5, 5);
        enterTouchMode(layer);
        findText(icon.folder, "Notes").performLongClick();
        HostLoopers.idleAll();
        touch(layer, MotionEvent.ACTION_MOVE, 160, 10);
        touch(layer, MotionEvent.ACTION_UP, 160, 10);
        HostLoopers.idleAll();

        assertTrue(info.items.isEmpty());
        assertEquals(before, countIcons(page, "Notes"));
        Cursor c = launcher.getContentResolver().query(FavoritesContract.Favorites.CONTENT_URI, null,
                "_id=?", new String[] {String.valueOf(id)}, null);
        assertEquals(0, c.getCount());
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

    /** The host's part: a device is in touch mode once the screen was touched. */
    private static void enterTouchMode(View view) {
        try {
            Object root = view.getRootView().getParent();
            java.lang.reflect.Method m = root.getClass().getDeclaredMethod("ensureTouchModeLocally", boolean.class);
            m.setAccessible(true);
            m.invoke(root, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void touch(DragLayer layer, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        layer.dispatchTouchEvent(event);
        event.recycle();
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
