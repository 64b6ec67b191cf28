package com.pritatec.launcher.apps;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;

import com.pritatec.launcher.model.IconCache;

import java.io.ByteArrayOutputStream;

/**
 * An app or shortcut icon on the home screen, in the dock or in a folder: its title, the intent it
 * starts and its icon.
 */
public class ShortcutInfo extends ItemInfo {
    public CharSequence title;
    public Intent intent;
    /** The icon came with the shortcut rather than from the app it starts. */
    public boolean customIcon;
    /** The icon is the default icon, because the app's own could not be had. */
    public boolean usingFallbackIcon;
    /** The app this icon was made from, or null. */
    public AppInfo launchTarget;
    private Bitmap icon;

    public ShortcutInfo() {
        itemType = 1;
    }

    public ShortcutInfo(AppInfo info) {
        super(info);
        title = info.title.toString();
        intent = new Intent(info.intent);
        customIcon = false;
        launchTarget = info;
    }

    public void setIcon(Bitmap b) {
        icon = b;
    }

    /** The icon, looked up in the cache the first time it is asked for. */
    public Bitmap getIcon(IconCache iconCache) {
        if (icon == null) {
            updateIcon(iconCache);
        }
        return icon;
    }

    /** Takes the icon of the intent's app from the cache again. */
    public void updateIcon(IconCache iconCache) {
        icon = iconCache.getIcon(intent);
        usingFallbackIcon = iconCache.isDefaultIcon(icon);
    }

    public ComponentName getComponentName() {
        return intent != null ? intent.getComponent() : null;
    }

    @Override
    public void writeToValues(ContentValues values) {
        super.writeToValues(values);
        values.put("title", title != null ? title.toString() : null);
        values.put("intent", intent != null ? intent.toUri(0) : null);
        if (customIcon && icon != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            values.put("icon", out.toByteArray());
        }
    }

    @Override
    public void recycle() {
        // A custom icon is the only copy, so it is kept; a cached one is taken again when needed.
        if (!customIcon) {
            icon = null;
        }
    }

    @Override
    public String toString() {
        return "ShortcutInfo(title=" + title + " intent=" + intent + " " + super.toString() + ")";
    }
}
