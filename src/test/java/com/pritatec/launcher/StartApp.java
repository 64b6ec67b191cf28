package com.pritatec.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/**
 * Not a test: starts the app under Robolectric the way Android starts it and prints the started
 * activity's view tree. Its name matches none of Surefire's default includes, so `mvn test` skips
 * it; run it with
 *   mvn -q test -Dtest=StartApp
 *   mvn -q test -Dtest=StartApp -Dstart.activity=com.pritatec.launcher.activity.setting.SettingActivity
 *   mvn -q test -Dtest=StartApp "-Dstart.intent=intent:#Intent;action=android.intent.action.MAIN;category=android.intent.category.HOME;end"
 * Without a property it resolves the manifest's HOME/MAIN activity, as the system does at boot.
 * Before the app starts, the stand-in API server runs on loopback and launcher.api.host names it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static ApiServer server;

    /** The stand-in API server on loopback; the app's hosts point at it before the app starts. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start(0);
        System.setProperty("launcher.api.host", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DevicePackages.install(app);

        Intent launch;
        String intentUri = System.getProperty("start.intent", "");
        String chosen = System.getProperty("start.activity", "");
        if (!intentUri.isEmpty()) {
            launch = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
        } else {
            launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        }
        if (!chosen.isEmpty()) {
            launch.setClassName(app, chosen);
        } else if (launch.getComponent() == null) {
            launch.setPackage(app.getPackageName());
            ResolveInfo resolved = app.getPackageManager().resolveActivity(launch, 0);
            if (resolved == null) {
                throw new IllegalStateException("no activity in the manifest takes " + launch);
            }
            launch.setClassName(resolved.activityInfo.packageName, resolved.activityInfo.name);
        }
        String activityClass = launch.getComponent().getClassName();
        ResolveInfo target = app.getPackageManager().resolveActivity(launch, 0);
        if (target != null && target.activityInfo.targetActivity != null) {
            // an activity-alias starts its target, as Android does
            activityClass = target.activityInfo.targetActivity;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(activityClass);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().windowFocusChanged(true).get();
        HostLoopers.idleAll();

        StringBuilder sb = new StringBuilder();
        sb.append("application: ").append(app.getClass().getName()).append('\n');
        sb.append("launched: ").append(activityClass).append('\n');
        dump(activity.getWindow().getDecorView(), 0, sb);
        System.out.print(sb);
        System.out.flush();
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            sb.append(" id=").append(idName(v));
        }
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v.getVisibility() != View.VISIBLE) {
            sb.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        }
        if (v instanceof TextView) {
            sb.append(" text=\"").append(((TextView) v).getText()).append('"');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1, sb);
            }
        }
    }

    private static String idName(View v) {
        int packageId = v.getId() >>> 24;
        if (packageId != 0x7f && packageId != 0x01) {
            return String.format("0x%08x", v.getId());
        }
        try {
            return v.getResources().getResourceName(v.getId()) + String.format(" (0x%08x)", v.getId());
        } catch (Resources.NotFoundException e) {
            return String.format("0x%08x", v.getId());
        }
    }
}
