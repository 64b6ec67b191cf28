package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.features.folder.FolderIcon;
import com.pritatec.launcher.features.folder.FolderInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C2: an open folder's pager swipes to the next folder on the pages, and the pages follow it. */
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
