/*
 * Robolectric tests for the typed-folder panel, TypesCustomizeLayout, reached either from the
 * drawer's menu popup through openPanel or from a placed widget. They check the launcher's
 * ScreenState and the panel's visibility on opening and after back. They also drag or fling a
 * panel folder onto workspace pages and then check the page, LauncherModel and the favorites
 * content provider. Each test starts its own launcher with LauncherHost.start, and the helper icon
 * finds a panel folder by title.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.pritatec.launcher.features.folder.FolderIcon;
import com.pritatec.launcher.iphone.model.FavoritesContract;
import com.pritatec.launcher.model.LauncherModel;
import com.pritatec.launcher.screen.TypesCustomizeLayout;
import com.pritatec.launcher.ui.dragdrop.DragLayer;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's sort choice 'classify' and the Classification widget show the apps in the typed folders of the default workspace; back closes the panel. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyPanelTest {
    @BeforeClass
    public static void standInServer() throws Exception {
        LauncherHost.useStandInServer();
    }

    @Test
    public void classifyShowsTypedFoldersAndBackReturnsToDrawer() {
        // the typed folders come from the default workspace at the first start
        Launcher launcher = LauncherHost.start();
        TypesCustomizeLayout types = openPanel(launcher);
        assertEquals(Launcher.ScreenState.APPS_TYPES_CUSTOMIZE, launcher.getState());
        assertEquals(View.VISIBLE, types.getVisibility());
        ArrayList<String> titles = new ArrayList<String>();
        for (FolderIcon icon : types.getFolderIcons()) {
            titles.add(icon.folderInfo.title + ":" + icon.folderInfo.items.size());
        }
        // Each entry is a folder title and its item count joined by ':', and the whole list is the
        // failure message, so a failure shows every folder found. For example, 'Photos:1' is a
        // folder titled Photos with one item; both pairs must be present, and others may be too.
        assertTrue(titles.toString(), titles.contains("Photos:1") && titles.contains("Office:2"));
        // The first folder in getFolderIcons order is used, and only its opening is checked, not
        // its title.
        FolderIcon media = types.getFolderIcons().get(0);
        media.performClick();
        HostLoopers.idleAll();
        assertTrue(media.folder.isOpen());

        // back closes the folder, then leaves the classification
        for (int i = 0; i < 2; i++) {
            launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            // Each press is followed by one second of main-looper time, so delayed tasks the press
            // posted run before the next press or the checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Back from a panel opened through the drawer returns to APPS_CUSTOMIZE with the drawer
        // pane shown, while the widget test below expects WORKSPACE. The state that back leads to
        // therefore depends on where the panel was opened from.
        assertEquals(Launcher.ScreenState.APPS_CUSTOMIZE, launcher.getState());
        assertEquals(View.GONE, types.getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.apps_customize_pane).getVisibility());
    }

    @Test
    public void classificationWidgetShowsPanelAndBackClosesIt() {
        Launcher launcher = LauncherHost.start();
        View widget = LauncherHost.placeWidget(launcher, 4);
        widget.performClick(); // selects
        widget.performClick(); // acts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TypesCustomizeLayout types = (TypesCustomizeLayout) launcher.findViewById(R.id.apps_types_customize);
        assertEquals(View.VISIBLE, types.getVisibility());
        assertEquals(Launcher.ScreenState.APPS_TYPES_CUSTOMIZE, launcher.getState());

        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, types.getVisibility());
        assertEquals(Launcher.ScreenState.WORKSPACE, launcher.getState());
    }

    /**
     * A category folder dragged from the panel onto a page is copied there as a folder with its
     * apps (kept after a restart); the panel's bar shows while the drag runs.
     */
    @Test
    public void categoryFolderDroppedOnAPageIsCopiedThere() {
        Launcher launcher = LauncherHost.start();
        // The current page is read before the panel opens, and the drop below is aimed at this
        // page's children layout.
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getCurrentPage());
        TypesCustomizeLayout types = openPanel(launcher);
        View bar = types.findViewById(R.id.apps_to_workspace_rl);
        DragLayer layer = launcher.getDragLayer();
        LauncherHost.startDrag(layer, icon(types, "Travel"));
        HostLoopers.idleAll();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // an empty cell of the last row
        int[] at = new int[2];
        layer.getLocationInDragLayer(page.getChildrenLayout(), at);
        // Three and a half cell heights below the top of the children layout is the middle of row
        // index 3; with a 100-pixel cell height that is 350 pixels down. The x of 160 and this y
        // must land on the cell that getChildAt(1, 3) reads back.
        int y = at[1] + page.getCellHeight() * 7 / 2;
        LauncherHost.touch(layer, MotionEvent.ACTION_MOVE, 160, y);
        LauncherHost.touch(layer, MotionEvent.ACTION_UP, 160, y);
        // Two seconds of looper time and then idleAll let the drop's delayed work and posted tasks
        // finish before the bar, the page and the database are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HostLoopers.idleAll();

        assertEquals(View.GONE, bar.getVisibility());
        FolderIcon copy = (FolderIcon) page.getChildAt(1, 3);
        assertEquals("Travel", copy.folderInfo.title.toString());
        assertEquals("Maps", copy.folderInfo.items.get(0).title.toString());
        // Rows whose container is the copy's id are the items stored inside the copied folder.
        // Exactly one row must match, the single app Maps checked above.
        Cursor c = launcher.getContentResolver().query(FavoritesContract.Favorites.CONTENT_URI, null,
                "container=?", new String[] {String.valueOf(copy.folderInfo.id)}, null);
        assertEquals(1, c.getCount());
        c.close();
    }

    /**
     * A category folder flung sideways is copied onto the next page that way; flung up onto
     * Remove, it stays in the panel.
     */
    @Test
    public void categoryFolderFlungSidewaysIsCopiedAndFlungUpStays() {
        Launcher launcher = LauncherHost.start();
        Workspace workspace = launcher.getWorkspace();
        // The page after the current one is captured before the panel opens; getChildAt returns
        // null if the current page is the last one.
        CellLayout next = (CellLayout) workspace.getChildAt(workspace.getCurrentPage() + 1);
        TypesCustomizeLayout types = openPanel(launcher);
        // Following the javadoc, the arguments 1, 0 make the sideways fling and 0, -1 below the
        // upward one, since screen y grows downward.
        DropAnimationsTest.fling(launcher, icon(types, "Travel"), 1, 0);
        assertNotNull(LauncherHost.findText(next, "Travel"));
        assertEquals(launcher.getString(R.string.workspace_fling_position_after), DropAnimationsTest.toastText());

        // The icon is looked up again in the panel after the first fling, and its folder id is
        // what the model and database checks below use.
        FolderIcon travel = icon(types, "Travel");
        DropAnimationsTest.fling(launcher, travel, 0, -1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HostLoopers.idleAll();
        // The folder must still be a typed folder both in LauncherModel's map, keyed by folder id,
        // and as a favorites row with that _id.
        assertTrue(LauncherModel.getTypedFolders().containsKey(travel.folderInfo.id));
        Cursor c = launcher.getContentResolver().query(FavoritesContract.Favorites.CONTENT_URI, null,
                "_id=?", new String[] {String.valueOf(travel.folderInfo.id)}, null);
        assertEquals(1, c.getCount());
        c.close();
    }

    /** The drawer's menu, its choice 'classify'. */
    private static TypesCustomizeLayout openPanel(Launcher launcher) {
        launcher.getHotseat().findViewById(R.id.all_apps_button).performClick();
        HostLoopers.idleAll();
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        launcher.getPopup().getContentView().findViewById(R.id.apps_intelligent_classification_rl).performClick();
        // The second of looper time after the click lets the panel open before it is looked up and
        // returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (TypesCustomizeLayout) launcher.findViewById(R.id.apps_types_customize);
    }

    /**
     * Returns the first panel folder whose title has the same characters as title, or null.
     * Callers pass the result straight to startDrag or fling, so a missing title fails there
     * rather than here.
     */
    private static FolderIcon icon(TypesCustomizeLayout types, String title) {
        for (FolderIcon icon : types.getFolderIcons()) {
            if (title.contentEquals(icon.folderInfo.title)) {
                return icon;
            }
        }
        return null;
    }
}
