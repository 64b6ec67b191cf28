/*
 * Reconciles the model's app list with the package manager for each named package, then posts the
 * added, updated and removed groups to the model's handler as bind tasks. Listed apps of a package
 * are matched by component name against a fresh query: matches take the fresh title, label, name
 * and icons, misses are dropped, and queried components not yet listed are appended.
 */
package com.pritatec.launcher.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.apps.AppInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Brings the app list and the callbacks in line with installed, changed or removed packages,
 * on the worker thread. A newly installed app is also listed under NEW_APPS_LIST_KEY.
 */
class PackageUpdateTask implements Runnable {
    /**
     * Operation codes for op: REMOVE and UNAVAILABLE skip the package query, and only ADD records
     * new apps.
     */
    static final int ADD = 1;
    static final int UPDATE = 2;
    static final int REMOVE = 3;
    static final int UNAVAILABLE = 4;
    final LauncherModel model;
    final int op;
    final String[] packages;

    PackageUpdateTask(LauncherModel model, int op, String[] packages) {
        this.model = model;
        this.op = op;
        this.packages = packages;
    }

    @Override
    public void run() {
        ArrayList<AppInfo> added = new ArrayList<AppInfo>();
        ArrayList<AppInfo> updated = new ArrayList<AppInfo>();
        ArrayList<AppInfo> removed = new ArrayList<AppInfo>();
        for (String packageName : packages) {
            // For REMOVE and UNAVAILABLE the fresh list is empty, so every listed app of the
            // package lands in removed and nothing is added; otherwise null defers the query so it
            // runs at most once per package.
            List<AppInfo> current = op == REMOVE || op == UNAVAILABLE
                    ? new ArrayList<AppInfo>() : null;
            for (Iterator<AppInfo> it = model.allApps.iterator(); it.hasNext();) {
                AppInfo info = it.next();
                if (packageName.equals(info.getPackageName())) {
                    // The cached icon is dropped for each matched component, whether it is then
                    // refreshed or removed.
                    model.iconCache.removeEntry(info.componentName);
                    if (current == null) {
                        current = model.queryApps(packageName);
                    }
                    // Example: listed A and B, query returns A and C: A is refreshed in place, B
                    // is removed, and C is appended by the loop below.
                    AppInfo fresh = find(current, info.componentName);
                    if (fresh == null) {
                        // Removing through the iterator keeps the loop over allApps from failing
                        // with a ConcurrentModificationException.
                        it.remove();
                        removed.add(info);
                    } else {
                        info.title = fresh.title;
                        info.label = fresh.label;
                        info.name = fresh.name;
                        info.iconBitmap = fresh.iconBitmap;
                        info.icon = fresh.icon;
                        updated.add(info);
                    }
                }
            }
            // Still null only when no listed app belonged to the package, as on a first install.
            if (current == null) {
                current = model.queryApps(packageName);
            }
            for (AppInfo fresh : current) {
                if (find(model.allApps, fresh.componentName) == null) {
                    model.allApps.add(fresh);
                    added.add(fresh);
                }
            }
        }
        if (op == ADD && !added.isEmpty()) {
            markNew(added);
        }
        // cb may be null; the added and updated tasks are posted regardless, the removal only when
        // there is a target.
        LauncherModel.LoadTask cb = model.callbacks != null ? model.callbacks.get() : null;
        if (!added.isEmpty()) {
            model.handler.post(new BindAppsTask(model.loader, cb, true, added));
        }
        if (!updated.isEmpty()) {
            model.handler.post(new BindAppsTask(model.loader, cb, false, updated));
        }
        if (!removed.isEmpty() && cb != null) {
            model.handler.post(new BindAppsRemovedTask(model, cb, removed));
        }
    }

    private static AppInfo find(List<AppInfo> apps, ComponentName cn) {
        for (AppInfo info : apps) {
            if (info.componentName.equals(cn)) {
                return info;
            }
        }
        return null;
    }

    private void markNew(ArrayList<AppInfo> apps) {
        SharedPreferences sp = model.app.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        Set<String> saved = sp.getStringSet(LauncherModel.NEW_APPS_LIST_KEY, null);
        // The stored set is copied before adding, since a set returned by getStringSet must not be
        // modified; a missing key starts an empty set.
        HashSet<String> newApps = saved != null ? new HashSet<String>(saved) : new HashSet<String>();
        for (AppInfo info : apps) {
            newApps.add(info.intent.toUri(0));
        }
        // commit writes synchronously, so the key is on disk before the bind tasks run.
        sp.edit().putStringSet(LauncherModel.NEW_APPS_LIST_KEY, newApps).commit();
    }
}
