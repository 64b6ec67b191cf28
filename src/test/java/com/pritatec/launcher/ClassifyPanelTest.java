package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.pritatec.launcher.features.folder.FolderIcon;
import com.pritatec.launcher.screen.TypesCustomizeLayout;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B4: the drawer's sort choice 'classify' and the Classification widget show the apps in the typed folders of the default workspace; back closes the panel. */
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
        assertTrue(titles.toString(), titles.contains("Photos:1") && titles.contains("Office:2"));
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
}
