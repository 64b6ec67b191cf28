package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.features.folder.FolderIcon;
import com.pritatec.launcher.features.folder.FolderInfo;
import com.pritatec.launcher.iphone.model.FavoritesContract;
import com.pritatec.launcher.model.LauncherModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * C2: an open folder's pager swipes to the next folder on the pages, and the pages follow it; C1's
 * rename in the pager: tapping the centre title edits it, and a tap beside stores the new title.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderPagerTest {
    @BeforeClass
    public static void standInServer() throws Exception {
        LauncherHost.useStandInServer();
    }

    @Test
    public void swipingTheFolderPagerOpensTheNextFolderAndShowsItsPage() {
        Launcher launcher = LauncherHost.start();
        FolderIcon tools = addFolder(launcher, "Tools", 0, "Clock", "Notes");
        FolderIcon media = addFolder(launcher, "Media", 1, "Camera", "Music");

        tools.performClick();
        HostLoopers.idleAll();
        ViewPager pager = (ViewPager) launcher.findViewById(R.id.folder_page);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(tools.folder.isOpen());

        pager.setCurrentItem(1);
        HostLoopers.idleAll();

        assertTrue(media.folder.isOpen());
        assertFalse(tools.folder.isOpen());
        assertEquals(1, launcher.getWorkspace().getNextPage());
    }

    @Test
    public void tappingTheCentreTitleRenamesTheFolder() {
        Launcher launcher = LauncherHost.start();
        FolderIcon tools = addFolder(launcher, "Tools", 0, "Clock", "Notes");
        LauncherModel.addItemToDatabase(launcher, tools.folderInfo, Workspace.CONTAINER_DESKTOP, 0, 3, 3, false);
        tools.performClick();
        HostLoopers.idleAll();

        View title = launcher.findViewById(R.id.folder_title_indication);
        float x = title.getWidth() / 2f;
        title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        EditText nameEdit = (EditText) launcher.findViewById(R.id.folder_name_edit);
        assertEquals(View.VISIBLE, nameEdit.getVisibility());
        nameEdit.setText("Games");
        ((View) title.getParent()).performClick();
        HostLoopers.idleAll();

        assertEquals("Games", tools.folderInfo.title.toString());
        Cursor c = launcher.getContentResolver().query(FavoritesContract.Favorites.getItemUri(tools.folderInfo.id, false),
                new String[] {"title"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("Games", c.getString(0));
        c.close();
    }

    private static FolderIcon addFolder(Launcher launcher, String title, int screen, String... apps) {
        FolderInfo info = new FolderInfo(2);
        info.title = title;
        info.screen = screen;
        for (AppInfo app : launcher.getAllApps()) {
            for (String name : apps) {
                if (app.title.toString().equals(name)) {
                    info.items.add(app.makeShortcut());
                }
            }
        }
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(screen);
        FolderIcon icon = FolderIcon.fromXml(R.layout.folder_icon, launcher, page, info, launcher.iconCache);
        launcher.getWorkspace().addInScreen(icon, Workspace.CONTAINER_DESKTOP, screen, 3, 3, 1, 1);
        return icon;
    }
}
