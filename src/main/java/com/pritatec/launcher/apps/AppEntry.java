package com.pritatec.launcher.apps;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.pritatec.launcher.model.IconCache;

import java.util.HashMap;

/**
 * An app offered in a folder's app list (hidden apps, the market folder): an installed launcher
 * activity, or a remote entry that opens the app's details page.
 */
public class AppEntry extends ItemInfo {
    public ComponentName componentName;
    public CharSequence title;
    public Intent intent;
    public Bitmap iconBitmap;
    public int iconResource;
    public int priority;
    /** Not installed: the entry opens the details page of a market app. */
    public boolean remote;

    /** An installed launcher activity, with its label and icon from the icon cache. */
    public AppEntry(PackageManager pm, ResolveInfo info, IconCache iconCache, HashMap<Object, CharSequence> labelCache) {
        itemType = 0;
        componentName = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
        intent = launchIntent(componentName);
        iconBitmap = iconCache.getIcon(componentName, info, labelCache);
        title = labelCache != null && labelCache.containsKey(componentName)
                ? labelCache.get(componentName) : info.loadLabel(pm);
    }

    /** An entry for the given component, title and icon. */
    public AppEntry(ComponentName componentName, String title, Bitmap iconBitmap, IconCache iconCache) {
        itemType = 0;
        this.componentName = componentName;
        this.title = title;
        this.iconBitmap = iconBitmap;
        intent = launchIntent(componentName);
    }

    private static Intent launchIntent(ComponentName componentName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    /** The component, as a string that identifies the app in the folder lists. */
    public String getKey() {
        return componentName.flattenToString();
    }

    public String getPackageName() {
        return componentName.getPackageName();
    }

    /** A hidden-apps folder icon for this app. */
    public HideAppsItemInfo makeShortcut() {
        HideAppsItemInfo info = new HideAppsItemInfo();
        info.title = title.toString();
        info.intent = new Intent(intent);
        info.setIcon(iconBitmap);
        return info;
    }
}
