/*
 * Robolectric tests of an open folder's pager over two folders made on pages 1 and 2. Moving the
 * pager to item 1 opens the second folder, closes the first and makes page 2 the workspace's next
 * page. A tap at the centre of the title shows the name editor, and a click on the title's parent
 * then stores the typed name both in the FolderInfo and in the folder's favorites row.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pritatec.launcher.features.folder.FolderIcon;
import com.pritatec.launcher.iphone.model.FavoritesContract;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An open folder's pager swipes to the next folder on the pages, and the pages follow it; a
 * folder's rename in the pager: tapping the centre title edits it, and a tap beside stores the new title.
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
        FolderIcon tools = addFolder(launcher, "Tools", 1, "Clock", "Notes");
        // Two folders on separate pages, so the pager must change the page as well as the folder.
        FolderIcon media = addFolder(launcher, "Media", 2, "Camera", "Music");

        tools.performClick();
        HostLoopers.idleAll();
        ViewPager pager = (ViewPager) launcher.findViewById(R.id.folder_page);
        // One pager item per folder on the pages.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(tools.folder.isOpen());

        // Moving the pager to the second item is what opens Media and moves the workspace.
        pager.setCurrentItem(1);
        HostLoopers.idleAll();

        assertTrue(media.folder.isOpen());
        assertFalse(tools.folder.isOpen());
        assertEquals(2, launcher.getWorkspace().getNextPage());
    }

    @Test
    public void tappingTheCentreTitleRenamesTheFolder() {
        Launcher launcher = LauncherHost.start();
        FolderIcon tools = addFolder(launcher, "Tools", 1, "Clock", "Notes");
        tools.performClick();
        HostLoopers.idleAll();

        View title = launcher.findViewById(R.id.folder_title_indication);
        // Half the title's width, with y 10, puts the tap at the title's centre.
        float x = title.getWidth() / 2f;
        // A DOWN and an UP at the same point and time make a tap on the title view itself.
        title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        EditText nameEdit = (EditText) launcher.findViewById(R.id.folder_name_edit);
        assertEquals(View.VISIBLE, nameEdit.getVisibility());
        nameEdit.setText("Games");
        ((View) title.getParent()).performClick();
        HostLoopers.idleAll();

        assertEquals("Games", tools.folderInfo.title.toString());
        // The folder's own row, read by its id, must hold the new title.
        Cursor c = launcher.getContentResolver().query(FavoritesContract.Favorites.getItemUri(tools.folderInfo.id, false),
                new String[] {"title"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("Games", c.getString(0));
        c.close();
    }

    /** A folder made on the page as the user makes it. */
    private static FolderIcon addFolder(Launcher launcher, String title, int screen, String... apps) {
        launcher.getWorkspace().setCurrentPage(screen);
        return LauncherHost.makeFolder(launcher, title, apps);
    }
}
