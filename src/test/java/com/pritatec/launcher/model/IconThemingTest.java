/*
 * Installs two apps, reads their ActivityInfo back from the package manager, and asks the
 * application's IconCache for each icon. The shadow of each drawable reports the resource it was
 * inflated from. Only the settings component must come out as theme_icon_settings.
 */
package com.pritatec.launcher.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An app that appfilter.xml names gets the themed drawable as its icon; others keep theirs. */
@RunWith(RobolectricTestRunner.class)
public class IconThemingTest {

    @Test
    public void appfilterEntryReplacesTheAppIcon() throws Exception {
        LauncherApplication app = LauncherApplication.getInstance();
        // Both activities must exist in the package manager, or getActivityInfo below would throw
        // NameNotFoundException.
        ModelTestSupport.installApp("com.android.settings", "com.android.settings.Settings", "Settings");
        ModelTestSupport.installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        PackageManager pm = app.getPackageManager();
        ActivityInfo settings = pm.getActivityInfo(new ComponentName("com.android.settings", "com.android.settings.Settings"), 0);
        ActivityInfo mail = pm.getActivityInfo(new ComponentName("com.example.mail", "com.example.mail.Inbox"), 0);

        // getModelCallbacks is assigned to an IconCache here, so the application's callbacks
        // object is the cache.
        IconCache cache = app.getModelCallbacks();
        // getCreatedFromResId gives the id of the resource the drawable came from, which shows the
        // themed drawable was used.
        assertEquals(R.drawable.theme_icon_settings, shadowOf(cache.getIcon(settings)).getCreatedFromResId());
        assertNotEquals(R.drawable.theme_icon_settings, shadowOf(cache.getIcon(mail)).getCreatedFromResId());
    }
}
