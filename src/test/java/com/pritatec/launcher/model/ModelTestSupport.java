/*
 * Serves as the Launcher for model tests and records what the model binds to it: the last result
 * list and every added and removed app. Static helpers prepare the device side and drive the
 * queues. clearModel empties the model's statics, installApp registers a launchable activity, and
 * settle drains the worker and main queues. load binds a fresh recorder, restarts loading and
 * settles until results arrive.
 */
package com.pritatec.launcher.model;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.apps.ItemInfo;

import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** What the model tells the Launcher, recorded; and the device's part: installing launchable apps. */
final class ModelTestSupport implements LauncherModel.LoadTask {
    /**
     * Null until bindResults is called; load polls for it to tell that a load has finished.
     */
    ArrayList<ItemInfo> results;
    /**
     * Added and removed apps pile up across calls rather than being replaced, so a test sees every
     * callback since the recorder was made.
     */
    final ArrayList<AppInfo> added = new ArrayList<AppInfo>();
    final ArrayList<AppInfo> removed = new ArrayList<AppInfo>();

    @Override public void bindResults(ArrayList<ItemInfo> results) { this.results = results; }
    @Override public void bindAppsAdded(ArrayList<AppInfo> apps) { added.addAll(apps); }
    /**
     * Updates and searchable changes are ignored; no test here checks them.
     */
    @Override public void bindAppsUpdated(ArrayList<AppInfo> apps) { }
    @Override public void bindAppsRemoved(ArrayList<AppInfo> apps) { removed.addAll(apps); }
    @Override public void bindSearchablesChanged() { }

    /** Empties the model's static collections that an earlier test in this JVM filled. */
    static void clearModel() {
        LauncherModel.itemsById.clear();
        LauncherModel.workspaceItems.clear();
        LauncherModel.folders.clear();
        LauncherModel.otherFolders.clear();
        LauncherModel.appWidgets.clear();
        LauncherModel.itemSet.clear();
    }

    static void installApp(String pkg, String cls, String label) {
        // Installed into the application's own package manager, which the model also queries.
        ShadowPackageManager pm = shadowOf(LauncherApplication.getInstance().getPackageManager());
        ComponentName cn = new ComponentName(pkg, cls);
        // addActivityIfNotPresent leaves an existing activity in place and returns it, so
        // installing the same component twice only resets its label and adds the filter again.
        ActivityInfo info = pm.addActivityIfNotPresent(cn);
        info.nonLocalizedLabel = label;
        // The MAIN/LAUNCHER filter makes the activity show up in queries for launchable apps.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(cn, filter);
    }

    /** Runs the worker's queue to its end, then the main thread's. */
    static void settle() throws InterruptedException {
        // Three rounds, because work the worker posts to the main thread can post back to the
        // worker, and each round drains the worker and then main.
        for (int i = 0; i < 3; i++) {
            final CountDownLatch latch = new CountDownLatch(1);
            // The latch opens only when the worker reaches this runnable, which runs after
            // everything posted to it before.
            LauncherModel.worker.post(new Runnable() {
                @Override public void run() { latch.countDown(); }
            });
            // The main looper is idled every 10 ms while waiting, so main-thread work the worker
            // depends on keeps running.
            while (!latch.await(10, TimeUnit.MILLISECONDS)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            // This final idle runs what the worker posted to main just before the latch.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Loads the model again and returns what it bound. */
    static ModelTestSupport load(LauncherModel model) throws InterruptedException {
        ModelTestSupport launcher = new ModelTestSupport();
        // Bound before the reset and start, so every callback from this load reaches the new
        // recorder.
        model.bindLauncher(launcher);
        model.resetLoadedState(true, true, true);
        model.startLoading();
        // Up to 500 settle rounds; if results never arrive, the recorder is returned with results
        // still null.
        for (int i = 0; i < 500 && launcher.results == null; i++) {
            settle();
        }
        return launcher;
    }
}
