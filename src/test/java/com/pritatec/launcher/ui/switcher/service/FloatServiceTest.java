/*
 * Finds the app's declared accessibility service through the package manager, checks the
 * permission and meta-data the system requires before binding it, marks it enabled in secure
 * settings, then binds FloatService as the system would. The ball must appear, the panel's home
 * button must launch a home intent and close the panel, and its back button must perform the
 * global back action. The close broadcast must then null the panel and remove the ball. The shown
 * helper finds a view by id inside any window the shadow window manager holds.
 */
package com.pritatec.launcher.ui.switcher.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.setting.SettingsJobsTest;
import com.pritatec.launcher.receiver.ToolsReceiver;
import com.pritatec.launcher.ui.switcher.ActionReceiverRegistrar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The float service, bound as the system binds an accessibility service, floats the
 * switcher ball; its panel's home and back buttons act, and the close broadcast takes it away.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatServiceTest {
    @BeforeClass
    public static void loopbackHost() {
        System.setProperty("launcher.api.host", SettingsJobsTest.LOOPBACK);
    }

    @Test
    public void boundServiceShowsPanelWhoseHomeAndBackAct() {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        // Clears the static the tools receiver keeps, so the test starts as a new process would.
        new ToolsReceiver().release();
        // The action is the one accessibility services declare in their intent filter, and
        // setPackage limits the query to this app.
        Intent bind = new Intent("android.accessibilityservice.AccessibilityService").setPackage(app.getPackageName());
        ResolveInfo declared = null;
        // GET_META_DATA is needed, or serviceInfo.metaData would be null and the meta-data check
        // below would throw.
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA)) {
            if (FloatService.class.getName().equals(info.serviceInfo.name)) {
                // If FloatService is not declared, declared stays null and the next line throws a
                // NullPointerException.
                declared = info;
            }
        }
        assertEquals(Manifest.permission.BIND_ACCESSIBILITY_SERVICE, declared.serviceInfo.permission);
        // The android.accessibilityservice meta-data must point at the accessibilityservice XML
        // resource that configures the service.
        assertEquals(R.xml.accessibilityservice, declared.serviceInfo.metaData.getInt("android.accessibilityservice"));
        ComponentName name = new ComponentName(app, FloatService.class);
        // These settings mirror the user turning the service on; the list holds flattened
        // package/class names, so flattenToString gives the matching entry.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, name.flattenToString());

        ServiceController<FloatService> controller =
                Robolectric.buildService(FloatService.class, bind.setComponent(name)).create().bind();
        shadowOf(Looper.getMainLooper()).idle();
        FloatService service = controller.get();
        assertTrue(app.isSwitcherOn());
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        assertNotNull(shown(windows, R.id.swithcer_main_layout));

        // The panel is opened before each click so that its buttons exist inside a window.
        service.floatPanel.showRightView();
        shown(windows, R.id.float_home).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Pressing home also closes the panel, so float_home can no longer be found.
        assertNull(shown(windows, R.id.float_home));

        service.floatPanel.showRightView();
        shown(windows, R.id.float_back).performClick();
        // Back is done as an accessibility global action rather than an intent, which the shadow
        // records.
        assertTrue(shadowOf(service).getGlobalActionsPerformed().contains(AccessibilityService.GLOBAL_ACTION_BACK));

        app.sendBroadcast(new Intent(ActionReceiverRegistrar.closeAction));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(service.floatPanel);
        assertNull(shown(windows, R.id.swithcer_main_layout));
    }

    /**
     * Searches each window's whole view tree, so it finds buttons nested in the panel, and returns
     * the first match or null.
     */
    private static View shown(WindowManager windows, int id) {
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            View found = view.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
