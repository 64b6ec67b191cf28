/*
 * Follows one package through install and removal. The app is put into the shadow package manager
 * and the add broadcast is sent, then the package is removed and the remove broadcast is sent.
 * Each broadcast is followed by settle so the model's queued work and callbacks finish. The
 * recorder must then hold the added and removed apps, and the new-apps preference must name the
 * added one.
 */
package com.pritatec.launcher.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.pritatec.launcher.LauncherApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Package broadcasts put installed apps into the model and take removed ones out, telling the Launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppInstallTrackingTest {

    @Test
    public void installedAppIsAddedAndRemovedAppIsTakenOut() throws Exception {
        LauncherApplication app = LauncherApplication.getInstance();
        // Static model state left by earlier tests would change the counts asserted below.
        ModelTestSupport.clearModel();
        ModelTestSupport launcher = ModelTestSupport.load(app.launcherModel);

        // The activity must be in the package manager before the broadcast, so the model can find
        // it when it handles the add.
        ModelTestSupport.installApp("com.example.notes", "com.example.notes.Main", "Notes");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        ModelTestSupport.settle();
        assertEquals(1, launcher.added.size());
        assertEquals("Notes", launcher.added.get(0).title.toString());
        // The new-apps preference set stores each app as its launch intent's URI string, so the
        // added app's intent.toUri(0) must be in it.
        assertTrue(app.getSharedPreferences(LauncherApplication.getPrefsName(), 0)
                .getStringSet(LauncherModel.NEW_APPS_LIST_KEY, null).contains(launcher.added.get(0).intent.toUri(0)));

        // The package is removed from the package manager before the broadcast, so both agree that
        // it is gone.
        shadowOf(app.getPackageManager()).removePackage("com.example.notes");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        ModelTestSupport.settle();
        assertEquals(1, launcher.removed.size());
        // The removed entry is matched to the added one by component name.
        assertEquals(launcher.added.get(0).componentName, launcher.removed.get(0).componentName);
        // Notes was the only installed app, so nothing may remain in allApps.
        assertTrue(app.launcherModel.allApps.isEmpty());
    }
}
