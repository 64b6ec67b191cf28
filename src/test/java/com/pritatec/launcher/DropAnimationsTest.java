/*
 * Robolectric tests that drive the launcher's drag layer with made-up touch events and check where
 * dropped or flung items end up, both in the views and in the favorites content provider. Each
 * test starts a Launcher through LauncherHost and begins a drag, either with
 * LauncherHost.startDrag or with a long press. It then moves and releases over a target and idles
 * the main looper, often for two seconds of its clock, so the drop animation and its end callbacks
 * run before the checks. floatingDragView and rowsWithId read the outcome, while fling and touchAt
 * build timed events that the layer sees as a fast swipe.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.apps.ShortcutInfo;
import com.pritatec.launcher.features.folder.FolderIcon;
import com.pritatec.launcher.features.folder.FolderInfo;
import com.pritatec.launcher.iphone.model.FavoritesContract;
import com.pritatec.launcher.screen.AppToWorkspace;
import com.pritatec.launcher.ui.components.target.DeleteDropTarget;
import com.pritatec.launcher.ui.components.target.DropTarget;
import com.pritatec.launcher.ui.dragdrop.DragLayer;
import com.pritatec.launcher.ui.dragdrop.DragView;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * An item dropped on a page glides into its cell; one dropped or flung on the remove target
 * shrinks into it; the drag ends when the animation does.
 */
@RunWith(RobolectricTestRunner.class)
public class DropAnimationsTest {
    /**
     * Runs once before any test of the class; every test then starts its own Launcher through
     * LauncherHost.start.
     */
    @BeforeClass
    public static void standInServer() throws Exception {
        LauncherHost.useStandInServer();
    }

    /**
     * Scans only the layer's direct children and returns the first DragView, or null when none is
     * attached. The tests read null as the sign that the drop animation ended and the view was
     * taken off the layer.
     */
    private static DragView floatingDragView(DragLayer layer) {
        for (int i = 0; i < layer.getChildCount(); i++) {
            if (layer.getChildAt(i) instanceof DragView) {
                return (DragView) layer.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Counts favorites rows whose _id equals id, passed as a selection argument: 0 after a delete,
     * 1 while the item is stored. The cursor is closed before the count is returned.
     */
    private static int rowsWithId(Launcher launcher, long id) {
        Cursor c = launcher.getContentResolver().query(FavoritesContract.Favorites.CONTENT_URI, null,
                "_id=?", new String[] {String.valueOf(id)}, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Two drops on the remove target at (160, 10): first a folder item that is a second icon of
     * its app, then the folder itself.
     */
    @Test
    public void droppedItemShrinksIntoRemoveTarget() {
        Launcher launcher = LauncherHost.start();
        FolderIcon icon = LauncherHost.makeFolder(launcher, "Tools", "Notes", "Clock");
        FolderInfo info = icon.folderInfo;
        // The item's database id is read before the drag, so its row can be checked after the item
        // is gone.
        long id = ((ShortcutInfo) LauncherHost.findText(icon.folder, "Notes").getTag()).id;
        // Opening the folder puts its item views on screen, where findText can reach them and
        // startDrag can lift them.
        icon.performClick();
        HostLoopers.idleAll();

        // the folder's Notes is a second icon of the app (its page has one): it is removed
        DragLayer layer = launcher.getDragLayer();
        View remove = layer.findViewById(R.id.delete_target);
        LauncherHost.startDrag(layer, LauncherHost.findText(icon.folder, "Notes"));
        HostLoopers.idleAll();
        // A move and then an up at the same point drop the dragged item where the test places the
        // remove target.
        LauncherHost.touch(layer, MotionEvent.ACTION_MOVE, 160, 10);
        LauncherHost.touch(layer, MotionEvent.ACTION_UP, 160, 10);
        // idleFor moves the paused main looper's clock two seconds ahead, long enough for the
        // shrink animation and the deletion it ends with.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HostLoopers.idleAll();
        // The folder keeps only Clock and the Notes row is gone, yet the Notes icon on its page
        // stays.
        assertEquals(1, info.items.size());
        assertEquals(0, rowsWithId(launcher, id));
        assertNotNull(LauncherHost.findIcon((CellLayout) launcher.getWorkspace().getChildAt(LauncherHost.pageOf(
                launcher.getWorkspace(), "Notes")), "Notes"));
        // The folder is closed without animation before its own icon is dragged.
        launcher.closeFolder(false);
        HostLoopers.idleAll();

        LauncherHost.startDrag(layer, icon);
        HostLoopers.idleAll();
        LauncherHost.touch(layer, MotionEvent.ACTION_MOVE, 160, 10);
        LauncherHost.touch(layer, MotionEvent.ACTION_UP, 160, 10);
        // idle without advancing the clock runs only what is already due, so the animation is
        // still running for the next checks.
        shadowOf(Looper.getMainLooper()).idle();

        // the drag view stays for its animation; the remove target shows until it ends
        DragView dragView = floatingDragView(layer);
        assertNotNull(dragView);
        assertEquals(View.VISIBLE, remove.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HostLoopers.idleAll();

        assertNull(floatingDragView(layer));
        // A scale under half shows the view had shrunk before it was taken off the layer.
        assertTrue(dragView.getScaleX() < 0.5f);
        assertEquals(View.GONE, remove.getVisibility());
        // The folder's own row is deleted and its icon has left the page.
        assertEquals(0, rowsWithId(launcher, info.id));
        assertNull(icon.getParent());
    }

    @Test
    public void itemDroppedOnPageGlidesIntoItsCell() {
        Launcher launcher = LauncherHost.start();
        FolderIcon icon = LauncherHost.makeFolder(launcher, "Tools", "Notes");
        FolderInfo info = icon.folderInfo;
        Workspace workspace = launcher.getWorkspace();
        CellLayout page = (CellLayout) workspace.getChildAt(workspace.getCurrentPage());
        icon.performClick();
        HostLoopers.idleAll();

        DragLayer layer = launcher.getDragLayer();
        LauncherHost.startDrag(layer, LauncherHost.findText(icon.folder, "Notes"));
        HostLoopers.idleAll();
        // an empty cell of the last row
        int y = page.getChildrenLayout().getTop() + page.getCellHeight() * 7 / 2;
        LauncherHost.touch(layer, MotionEvent.ACTION_MOVE, 160, y);
        LauncherHost.touch(layer, MotionEvent.ACTION_UP, 160, y);
        // Without advancing the clock the glide has only started: the landed icon is still hidden
        // and the drag view still floats.
        shadowOf(Looper.getMainLooper()).idle();
        // the new icon is the last one on the page
        ScreenContainer items = page.getChildrenLayout();
        // Takes the page's newest icon to be the last child of its layout.
        TextView landed = (TextView) items.getChildAt(items.getChildCount() - 1);
        assertEquals("Notes", landed.getText().toString());
        assertEquals(View.INVISIBLE, landed.getVisibility());
        assertNotNull(floatingDragView(layer));

        // Once the two seconds pass, the glide has ended: the icon shows and the drag view is
        // gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HostLoopers.idleAll();
        assertEquals(View.VISIBLE, landed.getVisibility());
        assertNull(floatingDragView(layer));
    }

    /** An app from the drawer dropped on an app's icon makes a folder of the two in that cell. */
    @Test
    public void appDroppedOnAnIconMakesAFolder() {
        Launcher launcher = LauncherHost.start();
        Workspace workspace = launcher.getWorkspace();
        // The page holding Camera is made current, so Camera's icon is on screen as the drop
        // target.
        CellLayout page = (CellLayout) workspace.getChildAt(LauncherHost.pageOf(workspace, "Camera"));
        workspace.setCurrentPage(workspace.indexOfChild(page));
        HostLoopers.idleAll();
        TextView camera = LauncherHost.findIcon(page, "Camera");
        // Camera's cell is kept to match the ring against it and to find the new folder there
        // after the drop.
        CellLayout.LayoutParams cell = (CellLayout.LayoutParams) camera.getLayoutParams();
        DragLayer layer = launcher.getDragLayer();
        Rect target = new Rect();
        // Camera's bounds in drag-layer coordinates give the drop point, measured while the page
        // is still showing.
        layer.getViewRect(camera, target);
        // The hotseat's all-apps button opens the drawer, where Maps is looked up.
        launcher.getHotseat().findViewById(R.id.all_apps_button).performClick();
        HostLoopers.idleAll();

        View maps = LauncherHost.findText(launcher.findViewById(R.id.apps_customize_pane_content), "Maps");
        Rect from = new Rect();
        layer.getViewRect(maps, from);
        // A DOWN at Maps' centre, touch mode, then a long click: the order of a real press that
        // begins a drag from the drawer.
        LauncherHost.touch(layer, MotionEvent.ACTION_DOWN, from.centerX(), from.centerY());
        LauncherHost.enterTouchMode(layer);
        maps.performLongClick();
        HostLoopers.idleAll();
        // the layer takes the drag from the first move on; the second moves the dragged app
        LauncherHost.touch(layer, MotionEvent.ACTION_MOVE, target.centerX(), target.centerY());
        LauncherHost.touch(layer, MotionEvent.ACTION_MOVE, target.centerX(), target.centerY());
        // rings grow around the icon under the dragged app
        FolderIcon.RingAnimator ring = page.getRings().get(page.getRings().size() - 1);
        assertEquals(cell.cellX, ring.cellX);
        assertEquals(cell.cellY, ring.cellY);
        LauncherHost.touch(layer, MotionEvent.ACTION_UP, target.centerX(), target.centerY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HostLoopers.idleAll();

        // After the drop settles no ring is left, and Camera's cell holds a FolderIcon with Camera
        // first and Maps second.
        assertTrue(page.getRings().isEmpty());
        View made = page.getChildAt(cell.cellX, cell.cellY);
        assertTrue(made instanceof FolderIcon);
        FolderInfo folder = ((FolderIcon) made).folderInfo;
        assertEquals(2, folder.items.size());
        assertEquals("Camera", folder.items.get(0).title.toString());
        assertEquals("Maps", folder.items.get(1).title.toString());
        // Maps' container is the folder's id, so it is stored inside the folder and not on the
        // page.
        assertEquals(folder.id, folder.items.get(1).container);

        // another app dropped on the folder's icon joins it
        launcher.getHotseat().findViewById(R.id.all_apps_button).performClick();
        HostLoopers.idleAll();
        View clock = LauncherHost.findText(launcher.findViewById(R.id.apps_customize_pane_content), "Clock");
        layer.getViewRect(clock, from);
        LauncherHost.touch(layer, MotionEvent.ACTION_DOWN, from.centerX(), from.centerY());
        clock.performLongClick();
        HostLoopers.idleAll();
        LauncherHost.touch(layer, MotionEvent.ACTION_MOVE, target.centerX(), target.centerY());
        // The drop point is the same one where Camera was, now the folder's icon.
        LauncherHost.touch(layer, MotionEvent.ACTION_UP, target.centerX(), target.centerY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HostLoopers.idleAll();
        // Clock joins at index 2, after the two items already there.
        assertEquals(3, folder.items.size());
        assertEquals("Clock", folder.items.get(2).title.toString());
    }

    /** An app flung sideways goes to the next page that way, with a toast saying where. */
    @Test
    public void appFlungSidewaysGoesToTheNextPage() {
        Launcher launcher = LauncherHost.start();
        Workspace workspace = launcher.getWorkspace();
        int screen = workspace.getCurrentPage();
        // The page right of the current one; it starts without Clock, so finding Clock there later
        // shows the fling moved it.
        CellLayout next = (CellLayout) workspace.getChildAt(screen + 1);
        assertNull(LauncherHost.findIcon(next, "Clock"));
        launcher.getHotseat().findViewById(R.id.all_apps_button).performClick();
        HostLoopers.idleAll();

        DragLayer layer = launcher.getDragLayer();
        View clock = LauncherHost.findText(launcher.findViewById(R.id.apps_customize_pane_content), "Clock");
        Rect from = new Rect();
        layer.getViewRect(clock, from);
        // All events share one down time, and each later event time is counted from it, which
        // gives the layer a speed.
        long down = SystemClock.uptimeMillis();
        // The DOWN is at Clock's x but at a fixed y of 200.
        touchAt(layer, MotionEvent.ACTION_DOWN, from.centerX(), 200, down, down);
        LauncherHost.enterTouchMode(layer);
        clock.performLongClick();
        HostLoopers.idleAll();
        // a quick swipe to the right
        for (int i = 1; i <= 4; i++) {
            touchAt(layer, MotionEvent.ACTION_MOVE, 20 + 60 * i, 200, down, down + 10 * i);
        }
        touchAt(layer, MotionEvent.ACTION_UP, 300, 200, down, down + 50);
        HostLoopers.idleAll();

        assertNotNull(LauncherHost.findIcon(next, "Clock"));
        // The toast's text lives in a custom view under the id mToast.
        TextView told = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.mToast);
        assertEquals("Moved to the next page", told.getText().toString());
        // A new drag may start, so the fling's drag has ended.
        assertTrue(launcher.canStartDrag());
    }

    /**
     * An app's icon on a page flung sideways moves to the next page that way (there and in
     * the database); flung toward a page that isn't there, it stays in its cell; flung up, Remove
     * refuses it and it stays, while it takes a second icon of the app.
     */
    @Test
    public void pageIconFlungSidewaysMovesToTheNextPage() {
        Launcher launcher = LauncherHost.start();
        Workspace workspace = launcher.getWorkspace();
        // the host's apps fill the pages from the second one
        assertEquals(1, LauncherHost.pageOf(workspace, "Clock"));
        workspace.setCurrentPage(1);
        HostLoopers.idleAll();
        TextView clock = LauncherHost.findIcon((CellLayout) workspace.getChildAt(1), "Clock");
        // The icon's row id, used to follow the item in the database after each fling.
        long id = ((ShortcutInfo) clock.getTag()).id;

        // A left fling from page 1 moves Clock to page 0.
        fling(launcher, clock, -1, 0);
        CellLayout first = (CellLayout) workspace.getChildAt(0);
        assertSame(first, workspace.getParentCellLayout(clock));
        assertEquals(launcher.getString(R.string.workspace_fling_position_before), toastText());
        // The query filters on both _id and screen=0, so one row proves the stored screen changed,
        // not just the view.
        Cursor c = launcher.getContentResolver().query(FavoritesContract.Favorites.CONTENT_URI, null,
                "_id=? AND screen=0", new String[] {String.valueOf(id)}, null);
        assertEquals(1, c.getCount());
        c.close();

        // With page 0 showing, a left fling has no page to reach, so Clock stays and the toast
        // names the first page.
        workspace.setCurrentPage(0);
        HostLoopers.idleAll();
        fling(launcher, clock, -1, 0);
        assertSame(first, workspace.getParentCellLayout(clock));
        assertEquals(launcher.getString(R.string.workspace_fling_position_first), toastText());

        // An upward fling heads for Remove; Clock is the app's only icon, so it stays in its cell
        // and its row remains.
        fling(launcher, clock, 0, -1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HostLoopers.idleAll();
        assertSame(first, workspace.getParentCellLayout(clock));
        assertEquals(1, rowsWithId(launcher, id));

        // a second icon of the app (the page chooser's) is removed; the next start shows one
        AppToWorkspace chooser = new AppToWorkspace(launcher);
        for (AppInfo app : launcher.getAllApps()) {
            if ("Clock".contentEquals(app.title)) {
                chooser.showInWorkspace(clock, workspace, app.makeShortcut());
            }
        }
        // The thumbnail at index 1 picks page 1, where the copy is then found.
        AddAppToPageTest.findThumbnail(chooser, 1).performClick();
        HostLoopers.idleAll();
        TextView copy = LauncherHost.findIcon((CellLayout) workspace.getChildAt(1), "Clock");
        long copyId = ((ShortcutInfo) copy.getTag()).id;
        workspace.setCurrentPage(1);
        HostLoopers.idleAll();
        // The copy is flung up from page 1, its current page.
        fling(launcher, copy, 0, -1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HostLoopers.idleAll();
        assertNull(LauncherHost.findIcon((CellLayout) workspace.getChildAt(1), "Clock"));
        // The copy's row is deleted along with its view.
        assertEquals(0, rowsWithId(launcher, copyId));
        // A fresh start loads from the database; counting Clock icons over all its pages checks
        // that exactly one is left.
        Workspace restarted = LauncherHost.start().getWorkspace();
        int shown = 0;
        for (int i = 0; i < restarted.getChildCount(); i++) {
            shown += LauncherHost.findIcon((CellLayout) restarted.getChildAt(i), "Clock") != null ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    /**
     * An app of the dock flung toward a page with room goes there also while the page shown is
     * full; flung where there is no page, it stays in the dock and a toast says so.
     */
    @Test
    public void dockAppFlungPastAFullPage() {
        // 26 more apps: the host's apps fill pages 1 and 2
        for (int i = 10; i < 36; i++) {
            // Installs 26 packages, com.example.app10 to com.example.app35, titled Z10 to Z35.
            DevicePackages.install(RuntimeEnvironment.getApplication(), "com.example.app" + i, "Z" + i);
        }
        Launcher launcher = LauncherHost.start();
        Workspace workspace = launcher.getWorkspace();
        CellLayout dock = launcher.getHotseat().getLayout();
        // Notes from page 1 into the dock: page 1 has room, page 2 (the last) stays full
        TextView notes = LauncherHost.findIcon((CellLayout) workspace.getChildAt(1), "Notes");
        DragLayer layer = launcher.getDragLayer();
        LauncherHost.startDrag(layer, notes);
        HostLoopers.idleAll();
        // The vertical middle of the hotseat, where the drop lands.
        int dockY = launcher.getHotseat().getTop() + launcher.getHotseat().getHeight() / 2;
        // x 10 drops Notes at the dock's left side.
        LauncherHost.touch(layer, MotionEvent.ACTION_MOVE, 10, dockY);
        LauncherHost.touch(layer, MotionEvent.ACTION_UP, 10, dockY);
        HostLoopers.idleAll();
        // After the drop Notes is looked up again in the dock's layout.
        notes = LauncherHost.findIcon(dock, "Notes");
        // Page 2, the last page and a full one, is made current before the flings.
        workspace.setCurrentPage(2);
        HostLoopers.idleAll();

        // A right fling from page 2 has no page to reach, so Notes stays in the dock and the toast
        // names the end.
        fling(launcher, notes, 1, 0);
        assertSame(dock, workspace.getParentCellLayout(notes));
        assertEquals(launcher.getString(R.string.workspace_fling_position_end), toastText());
        // A left fling passes the full page and reaches page 1, which has room now that Notes has
        // left it.
        fling(launcher, notes, -1, 0);
        assertSame(workspace.getChildAt(1), workspace.getParentCellLayout(notes));
        assertEquals(launcher.getString(R.string.workspace_fling_position_before), toastText());
    }

    /**
     * Reads the text of the latest toast's custom view, so a toast must have been shown before it
     * is called.
     */
    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.mToast)).getText().toString();
    }

    /** A long press on the icon, then a quick swipe that way (dx -1 left, 1 right; dy -1 up). */
    static void fling(Launcher launcher, View icon, int dx, int dy) {
        // The long press makes the icon the dragged item, though the touches start at (200, 200)
        // wherever the icon is.
        DragLayer layer = launcher.getDragLayer();
        long down = SystemClock.uptimeMillis();
        touchAt(layer, MotionEvent.ACTION_DOWN, 200, 200, down, down);
        LauncherHost.enterTouchMode(layer);
        icon.performLongClick();
        HostLoopers.idleAll();
        // For dx 1 the moves fall at x 240, 280, 320 and 360 at +10 to +40 ms, and the up at 400
        // at +50 ms. For dx -1 they run 160 down to 40 and the up lands at 0. dy -1 does the same
        // upward on y.
        for (int i = 1; i <= 4; i++) {
            touchAt(layer, MotionEvent.ACTION_MOVE, 200 + dx * 40 * i, 200 + dy * 40 * i, down, down + 10 * i);
        }
        touchAt(layer, MotionEvent.ACTION_UP, 200 + dx * 200, 200 + dy * 200, down, down + 50);
        HostLoopers.idleAll();
    }

    /**
     * Builds one event with the given down time, event time and a meta state of 0. It is handed to
     * the layer's dispatchTouchEvent and recycled afterwards.
     */
    private static void touchAt(DragLayer layer, int action, float x, float y, long down, long time) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        layer.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void flungItemFliesIntoRemoveTarget() {
        Launcher launcher = LauncherHost.start();
        DragLayer layer = launcher.getDragLayer();
        DeleteDropTarget remove = (DeleteDropTarget) layer.findViewById(R.id.delete_target);
        FolderInfo stored = LauncherHost.makeFolder(launcher, "Tools", "Notes").folderInfo;
        // An 80 by 80 picture to draw the drag view with.
        Bitmap picture = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);

        // The drag is built by hand with the stored folder as its item, so onFlingToDelete runs
        // without a touch sequence.
        DropTarget.DragObject drag = new DropTarget.DragObject();
        drag.dragInfo = stored;
        drag.dragView = new DragView(launcher, picture, 40, 40, 0, 0, 80, 80, 1f);
        // Puts the drag view on the layer at (160, 300) before the fling starts from there.
        drag.dragView.showAt(160, 300);
        remove.setLauncher(launcher);
        launcher.setFlingDropPending(true);
        // The fling is reported at (160, 10) with a velocity of 4000 straight up and none
        // sideways.
        remove.onFlingToDelete(drag, 160, 10, new PointF(0f, -4000f));
        // The drop is deferred to the end of the animation, and the layer holds this same drag
        // view meanwhile.
        assertTrue(drag.deferred);
        assertSame(drag.dragView, layer.getDragView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HostLoopers.idleAll();

        // After the animation the view is off the layer, drags may start again and the folder's
        // row is deleted.
        assertNull(floatingDragView(layer));
        assertTrue(launcher.canStartDrag());
        assertEquals(0, rowsWithId(launcher, stored.id));
    }
}
