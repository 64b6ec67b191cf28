package com.pritatec.launcher;

import android.content.Intent;
import android.content.SharedPreferences;

import com.pritatec.launcher.apps.ItemInfo;
import com.pritatec.launcher.apps.ShortcutInfo;
import com.pritatec.launcher.model.LauncherModel;

import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * For each removed package, deletes its shortcuts from the database and drops its entries from the
 * stored new-apps set.
 */
class ClearNewAppsRunnable implements Runnable {
    final HashSet<String> set;
    final Workspace workspace;

    ClearNewAppsRunnable(Workspace workspace, HashSet<String> hashset) {
        this.workspace = workspace;
        this.set = hashset;
    }

    @Override
    public void run() {
        String s = LauncherApplication.getPrefsName();
        SharedPreferences sharedpreferences = workspace.getContext().getSharedPreferences(s, 0);
        // Null when no list is stored. In that case only the database deletions happen.
        Set<String> stored = sharedpreferences.getStringSet("apps.new.list", null);
        Set<String> set1 = stored == null ? null : new HashSet<String>(stored);
        for (String s1 : set) {
            for (ShortcutInfo shortcutinfo : workspace.launcher.getModel().getShortcutsForPackage(s1)) {
                LauncherModel.deleteItemFromDatabase(workspace.launcher, shortcutinfo);
            }

            if (set1 != null) {
                // Synchronized on the set itself while its entries are removed.
                synchronized (set1) {
                    Iterator<String> iterator1 = set1.iterator();
                    while (iterator1.hasNext()) {
                        try {
                            // Entries are intent URIs. An entry that fails to parse stays in the
                            // set.
                            String s4 = ItemInfo.getPackageName(Intent.parseUri(
                                    iterator1.next(), 0));
                            // Matches against all of set, so the first pass removes every match.
                            // Later packages find nothing more to remove.
                            if (set.contains(s4))
                                iterator1.remove();
                        } catch (URISyntaxException urisyntaxexception) {
                        }
                    }
                }
            }
        }
        if (set1 != null)
            sharedpreferences.edit().putStringSet("apps.new.list", set1).apply();

    }
}
