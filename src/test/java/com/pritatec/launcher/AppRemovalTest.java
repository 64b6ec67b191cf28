/*
 * Builds a Tools folder holding Notes and Maps on the current page, then removes the Notes package
 * and broadcasts its removal. The folder must keep only Maps, no page may show Notes, and the
 * favourites table must lose the Notes row.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.pritatec.launcher.features.folder.FolderIcon;
import com.pritatec.launcher.features.folder.FolderInfo;
import com.pritatec.launcher.iphone.model.FavoritesContract;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An uninstalled app leaves the folders on the pages and the database too. */
@RunWith(RobolectricTestRunner.class)
public class AppRemovalTest {
    @BeforeClass
    public static void standInServer() throws Exception {
        LauncherHost.useStandInServer();
    }

    @Test
    public void uninstalledAppLeavesFolderOnThePage() {
        Launcher launcher = LauncherHost.start();
        Workspace workspace = launcher.getWorkspace();
        int screen = workspace.getCurrentPage();
        CellLayout page = (CellLayout) workspace.getChildAt(screen);
        FolderIcon icon = LauncherHost.makeFolder(launcher, "Tools", "Notes", "Maps");
        FolderInfo info = icon.folderInfo;
        // The folder's order is not fixed, so the Notes item's id is taken from whichever of the
        // first two items is titled Notes.
        long id = info.items.get(0).title.toString().equals("Notes") ? info.items.get(0).id : info.items.get(1).id;

        // The package manager drops the package before the broadcast, so the launcher's handling
        // of the broadcast no longer sees Notes installed.
        shadowOf(launcher.getPackageManager()).removePackage("com.example.notes");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        HostLoopers.idleAll();

        assertEquals(1, info.items.size());
        assertEquals("Maps", info.items.get(0).title.toString());
        // pageOf gives a negative page when no page shows the title.
        assertTrue(LauncherHost.pageOf(workspace, "Notes") < 0);
        Cursor c = launcher.getContentResolver().query(FavoritesContract.Favorites.CONTENT_URI, null,
                "_id=?", new String[] {String.valueOf(id)}, null);
        assertEquals(0, c.getCount());
        c.close();
    }
}
