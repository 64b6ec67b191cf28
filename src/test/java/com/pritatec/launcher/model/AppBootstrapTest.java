/*
 * Checks a first start: two launchable apps are installed in the shadow package manager, the model
 * is loaded, and the bound results are split into app entries and placed shortcuts. Each app must
 * appear as a shortcut, in the same order.
 */
package com.pritatec.launcher.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.apps.ItemInfo;
import com.pritatec.launcher.apps.ShortcutInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The app starts, and on a first start the model loads the installed apps and places them. */
@RunWith(RobolectricTestRunner.class)
public class AppBootstrapTest {

    @Test
    public void firstStartLoadsInstalledAppsOntoTheHomeScreen() throws Exception {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        // The model keeps its collections in statics that outlive a test, so they are emptied
        // before the load.
        ModelTestSupport.clearModel();
        ModelTestSupport.installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        ModelTestSupport.installApp("com.example.maps", "com.example.maps.Main", "Maps");

        // load binds a recorder and waits until the model has bound its results.
        ModelTestSupport launcher = ModelTestSupport.load(app.launcherModel);
        assertNotNull(app.getProvider());

        ArrayList<String> apps = new ArrayList<String>();
        ArrayList<String> placed = new ArrayList<String>();
        for (ItemInfo item : launcher.results) {
            if (item instanceof AppInfo) {
                apps.add(((AppInfo) item).title.toString());
            } else if (item instanceof ShortcutInfo && item.container == -100 && item.screen == 1) {
                placed.add(((ShortcutInfo) item).title.toString());
            }
        }
        assertTrue(apps.contains("Mail") && apps.contains("Maps"));
        // ArrayList equality is order-sensitive, so the shortcuts must be placed in the same order
        // as the app list.
        assertEquals(apps, placed);
    }
}
