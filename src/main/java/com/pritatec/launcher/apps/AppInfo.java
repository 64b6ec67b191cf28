package com.pritatec.launcher.apps;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.pritatec.launcher.apps.highlight.HighlightText;
import com.pritatec.launcher.apps.highlight.SpellUtil;
import com.pritatec.launcher.model.IconCache;

import java.util.HashMap;

/**
 * A launchable app of the app list, or an entry of the status-bar tool list: its component, title,
 * icon and launch intent, the keys the pinyin search matches, and the tool entry's settings.
 */
public class AppInfo extends ItemInfo {
    public ComponentName componentName;
    public CharSequence title;
    public CharSequence label;
    public String name;
    public String packageName;
    public Intent intent;
    public Bitmap iconBitmap;
    public Bitmap icon;
    public int flags;
    /** Sort key of the rank comparators: the time the app was first installed. */
    public long rank;

    /** Search keys from SpellUtil.getSpellKeys: full pinyin, initials and each character's end. */
    public String fullKeys;
    public String initialKeys;
    public String keyIndexes;
    public HighlightText highlight;

    /** Status-bar tool entries. */
    public int index;
    public float position;
    public int resId;
    public String resName;
    public String showResName;
    public boolean broadcast;
    public boolean isBroadcast;
    public int barIconRes;
    public String barIconName;

    public AppInfo() {
        itemType = 0;
    }

    public AppInfo(AppInfo info) {
        super(info);
        componentName = info.componentName;
        title = info.title;
        label = info.label;
        name = info.name;
        packageName = info.packageName;
        intent = new Intent(info.intent);
        iconBitmap = info.iconBitmap;
        icon = info.icon;
        flags = info.flags;
        rank = info.rank;
        fullKeys = info.fullKeys;
        initialKeys = info.initialKeys;
        keyIndexes = info.keyIndexes;
        highlight = info.highlight;
    }

    /**
     * The app of a launcher activity: label and icon through the icon cache, a MAIN/LAUNCHER
     * intent for the component, the install time as rank and the pinyin search keys of the title.
     */
    public AppInfo(PackageManager pm, ResolveInfo info, IconCache iconCache, HashMap<Object, CharSequence> labelCache) {
        itemType = 0;
        String packageName = info.activityInfo.applicationInfo.packageName;
        componentName = new ComponentName(packageName, info.activityInfo.name);
        this.packageName = packageName;
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            flags = pi.applicationInfo.flags;
            rank = pi.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
        }
        iconCache.applyCachedIcon(this, info, labelCache);
        icon = iconBitmap;
        label = title;
        name = title.toString();
        String[] keys = SpellUtil.getSpellKeys(name);
        fullKeys = keys[0];
        initialKeys = keys[1];
        keyIndexes = keys[2];
        highlight = new HighlightText(name.toCharArray(), keys[2], keys[3], keys[4]);
    }

    public ComponentName getComponentName() {
        return componentName;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return componentName != null ? componentName.getPackageName() : packageName;
    }

    /** A home-screen icon for this app. */
    public ShortcutInfo makeShortcut() {
        return new ShortcutInfo(this);
    }

    @Override
    public String toString() {
        return "AppInfo(title=" + title + " component=" + componentName + ")";
    }
}
