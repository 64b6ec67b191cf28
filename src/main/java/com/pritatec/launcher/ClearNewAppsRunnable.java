/*
 * For a set of package names, deletes from the database each shortcut the model reports for those
 * packages, and drops their entries from the stored new-apps list in shared preferences.
 */
package com.pritatec.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pritatec.launcher.apps.ItemInfo;
import com.pritatec.launcher.apps.ShortcutInfo;
import com.pritatec.launcher.model.LauncherModel;

import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class ClearNewAppsRunnable implements Runnable {
    final HashSet<String> set;
    final Workspace workspace;

    ClearNewAppsRunnable(Workspace workspace, HashSet<String> set) {
        this.workspace = workspace;
        this.set = set;
    }

    @Override
    public void run() {
        String prefsName = LauncherApplication.getPrefsName();
        SharedPreferences prefs = workspace.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Set<String> stored = prefs.getStringSet("apps.new.list", null);
        // The set is copied because Android forbids modifying the instance getStringSet returns; a
        // missing list stays null and nothing is written back.
        Set<String> newApps = stored == null ? null : new HashSet<String>(stored);
        for (String packageName : set) {
            for (ShortcutInfo shortcut : workspace.launcher.getModel().getShortcutsForPackage(packageName)) {
                LauncherModel.deleteItemFromDatabase(workspace.launcher, shortcut);
            }

            if (newApps != null) {
                synchronized (newApps) {
                    Iterator<String> iterator = newApps.iterator();
                    while (iterator.hasNext()) {
                        try {
                            // Entries are stored as intent URIs; an entry that fails to parse is
                            // kept.
                            String entryPackage = ItemInfo.getPackageName(Intent.parseUri(
                                    iterator.next(), 0));
                            // Each pass removes entries whose package is anywhere in set, not only
                            // the current packageName.
                            if (set.contains(entryPackage))
                                iterator.remove();
                        } catch (URISyntaxException e) {
                        }
                    }
                }
            }
        }
        // apply() writes the filtered copy asynchronously.
        if (newApps != null)
            prefs.edit().putStringSet("apps.new.list", newApps).apply();

    }
}
