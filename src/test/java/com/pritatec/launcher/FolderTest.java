/*
 * Robolectric tests of folders on the pages. A folder made through LauncherHost opens on a click
 * under the drag layer, shows its apps and, after an animated close, is no longer open and has no
 * parent. A folder written only to the database through LauncherModel is rebuilt with its two
 * shortcuts by a new Launcher start, and it opens with them.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.features.folder.Folder;
import com.pritatec.launcher.features.folder.FolderIcon;
import com.pritatec.launcher.features.folder.FolderInfo;
import com.pritatec.launcher.model.LauncherModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A folder on a page opens over the pages with its apps, and closes again; a stored folder comes back. */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {
    @BeforeClass
    public static void standInServer() throws Exception {
        LauncherHost.useStandInServer();
    }

    @Test
    public void tappedFolderOpensWithItsAppsAndCloses() {
        Launcher launcher = LauncherHost.start();
        FolderIcon icon = LauncherHost.makeFolder(launcher, "Tools", "Clock", "Notes");

        icon.performClick();
        HostLoopers.idleAll();

        Folder folder = icon.folder;
        // The open folder sits three levels below the drag layer.
        assertSame(launcher.getDragLayer(), folder.getParent().getParent().getParent());
        assertTrue(folder.isOpen());
        assertNotNull(LauncherHost.findText(folder, "Clock"));
        assertNotNull(LauncherHost.findText(folder, "Notes"));

        // The close is animated, so a second of looper time passes before the folder is detached.
        launcher.closeFolder(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(folder.isOpen());
        assertNull(folder.getParent());
    }

    @Test
    public void storedFolderComesBackWithItsAppsAfterARestart() {
        Launcher launcher = LauncherHost.start();
        FolderInfo info = new FolderInfo(2);
        info.title = "Trip";
        // Shortcuts for Camera and Music are added in the order the launcher lists its apps.
        for (AppInfo app : launcher.getAllApps()) {
            if (app.title.toString().equals("Camera") || app.title.toString().equals("Music")) {
                info.items.add(app.makeShortcut());
            }
        }
        // Only the database gets the folder, with no icon made for it, so the restart has to
        // rebuild it from the stored rows.
        LauncherModel.addItemToDatabase(launcher, info, Workspace.CONTAINER_DESKTOP, 0, 2, 3, false);
        HostLoopers.idleAll();
        launcher.finish();

        Launcher restarted = LauncherHost.start();
        FolderIcon trip = null;
        // Keeps the last folder icon titled Trip; none found fails the next check.
        for (FolderIcon icon : restarted.getFolderIcons()) {
            if ("Trip".contentEquals(icon.folderInfo.title)) {
                trip = icon;
            }
        }
        assertNotNull(trip);
        assertEquals(2, trip.folderInfo.items.size());
        trip.performClick();
        HostLoopers.idleAll();
        assertNotNull(LauncherHost.findText(trip.folder, "Camera"));
    }
}
