package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.features.folder.FolderIcon;
import com.pritatec.launcher.features.folder.FolderInfo;
import com.pritatec.launcher.model.LauncherModel;
import com.pritatec.launcher.screen.TypesCustomizeLayout;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B4: the drawer's sort choice 'classify' shows the apps in their typed folders; back returns to the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyPanelTest {
    @BeforeClass
    public static void standInServer() throws Exception {
        LauncherHost.useStandInServer();
    }

    /** Stores a typed folder (itemType 3) holding the apps of those titles. */
    private static void storeTypedFolder(Launcher launcher, String title, String... apps) {
        FolderInfo folder = new FolderInfo(3);
        folder.title = title;
        for (AppInfo app : launcher.getAllApps()) {
            for (String name : apps) {
                if (app.title.toString().equals(name)) {
                    folder.items.add(app.makeShortcut());
                }
            }
        }
        LauncherModel.addItemToDatabase(launcher, folder, -1, -1, -1, -1, false);
    }

    @Test
    public void classifyShowsTypedFoldersAndBackReturnsToDrawer() {
        Launcher launcher = LauncherHost.start();
        storeTypedFolder(launcher, "Media", "Camera", "Music");
        storeTypedFolder(launcher, "Office", "Mail", "Notes");
        HostLoopers.idleAll();
        launcher.getHotseat().findViewById(R.id.all_apps_button).performClick();
        HostLoopers.idleAll();

        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        PopupWindow popup = launcher.getPopup();
        popup.getContentView().findViewById(R.id.apps_intelligent_classification_rl).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        TypesCustomizeLayout types = (TypesCustomizeLayout) launcher.findViewById(R.id.apps_types_customize);
        assertEquals(Launcher.ScreenState.APPS_TYPES_CUSTOMIZE, launcher.getState());
        assertEquals(View.VISIBLE, types.getVisibility());
        ArrayList<String> titles = new ArrayList<String>();
        for (FolderIcon icon : types.getFolderIcons()) {
            titles.add(icon.folderInfo.title + ":" + icon.folderInfo.items.size());
        }
        assertTrue(titles.toString(), titles.contains("Media:2") && titles.contains("Office:2"));
        FolderIcon media = types.getFolderIcons().get(0);
        media.performClick();
        HostLoopers.idleAll();
        assertTrue(media.folder.isOpen());

        // back closes the folder, then leaves the classification
        for (int i = 0; i < 2; i++) {
            launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(Launcher.ScreenState.APPS_CUSTOMIZE, launcher.getState());
        assertEquals(View.GONE, types.getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.apps_customize_pane).getVisibility());
    }
}
