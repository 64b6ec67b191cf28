/*
 * Resolves and caches app icons and labels per component. Icons come first from AppFilterLoader,
 * then from the app's own resources at the launcher's large-icon density, and otherwise from the
 * system default app icon. getOrCreateEntry builds each entry once, under a lock on the map,
 * storing the label and an IconUtils-processed bitmap. removeEntry and clear drop entries so they
 * are rebuilt on the next request. The constructor also sets the static mask and back drawables
 * that other code shares.
 */
package com.pritatec.launcher.model;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.util.AppFilterLoader;
import com.pritatec.launcher.util.IconUtils;

import java.util.HashMap;

public class IconCache {
    /**
     * These statics are reassigned by every constructor call, so the most recently built cache
     * decides their value.
     */
    public static Drawable iconBack;
    public static Drawable iconMask;
    private final LauncherApplication app;
    /**
     * Built once per cache; isDefaultIcon tests against this exact instance.
     */
    private final Bitmap defaultIcon;
    private int iconDensity;
    private final PackageManager packageManager;
    /**
     * Every read and write of this map happens inside synchronized blocks on the map itself.
     */
    private final HashMap<ComponentName, CacheEntry> iconCache = new HashMap(50);

    public IconCache(LauncherApplication application) {
        ActivityManager activityManager = (ActivityManager) application.getSystemService("activity");
        this.app = application;
        this.packageManager = application.getPackageManager();
        this.iconDensity = activityManager.getLauncherLargeIconDensity();
        iconMask = application.getResources().getDrawable(R.drawable.iconmask);
        iconBack = application.getResources().getDrawable(R.drawable.iconback);
        // This must run after iconDensity is set, because getDefaultIcon reads it through
        // getIconForDensity.
        this.defaultIcon = createDefaultBitmap();
    }

    public Drawable getDefaultIcon() {
        return getIconForDensity(Resources.getSystem(), android.R.mipmap.sym_def_app_icon);
    }

    private Bitmap createDefaultBitmap() {
        Drawable icon = getDefaultIcon();
        // Intrinsic sizes are -1 for drawables without one, and createBitmap rejects zero or
        // negative sizes, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1),
                Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        icon.draw(canvas);
        // Detaches the bitmap from the canvas before the bitmap is returned.
        canvas.setBitmap(null);
        return bitmap;
    }

    /**
     * Unlike getDefaultIcon, this uses the system's default density and never returns null; a
     * solid ColorDrawable stands in when the resource is missing.
     */
    public static Drawable getSystemDefaultIcon() {
        Drawable drawable = null;
        try {
            drawable = Resources.getSystem().getDrawable(android.R.mipmap.sym_def_app_icon);
        } catch (Resources.NotFoundException e) {
        }
        return drawable == null ? new ColorDrawable(-7829368) : drawable;
    }

    /**
     * A missing or null drawable falls back to the default app icon rather than returning null.
     */
    public Drawable getIconForDensity(Resources resources, int iconId) {
        Drawable drawable = null;
        try {
            drawable = resources.getDrawableForDensity(iconId, this.iconDensity);
        } catch (Resources.NotFoundException e) {
        }
        return drawable == null ? getDefaultIcon() : drawable;
    }

    public Drawable getIcon(ResolveInfo resolveInfo) {
        return getIcon(resolveInfo.activityInfo);
    }

    public Drawable getIcon(ActivityInfo activityInfo) {
        // An icon from AppFilterLoader takes precedence; the app's own resources are consulted
        // only when it returns null.
        Drawable filteredIcon = AppFilterLoader.getFilteredIcon(this.app, activityInfo, this.packageManager);
        if (filteredIcon != null) {
            return filteredIcon;
        }
        Resources resources = null;
        try {
            resources = this.packageManager.getResourcesForApplication(activityInfo.applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // If the app's resources cannot be loaded, or the activity reports icon resource 0 (none
        // set), the default icon is returned.
        if (resources != null) {
            int iconResource = activityInfo.getIconResource();
            if (iconResource != 0) {
                return getIconForDensity(resources, iconResource);
            }
        }
        return getDefaultIcon();
    }

    public static Bitmap createIconBitmap(Context context, Drawable drawable) {
        // The dimension is truncated to an int to give the square side in pixels.
        return createIconBitmap(context, drawable, (int) context.getResources().getDimension(R.dimen.statusbar_app_size));
    }

    /**
     * The drawable is stretched to fill a size-by-size square whatever its aspect ratio, and
     * setBounds changes the drawable that was passed in.
     */
    public static Bitmap createIconBitmap(Context context, Drawable drawable, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(canvas);
        canvas.setBitmap(null);
        return bitmap;
    }

    public void removeEntry(ComponentName componentName) {
        synchronized (this.iconCache) {
            this.iconCache.remove(componentName);
        }
    }

    public void clear() {
        synchronized (this.iconCache) {
            this.iconCache.clear();
        }
    }

    /**
     * Fills both title and iconBitmap from the cached entry, creating it on first use. The shared
     * label map lets repeated loads skip loadLabel.
     */
    public void applyCachedIcon(AppInfo appInfo, ResolveInfo resolveInfo, HashMap<Object, CharSequence> hashMap) {
        synchronized (this.iconCache) {
            CacheEntry entry = getOrCreateEntry(appInfo.componentName, resolveInfo, hashMap);
            appInfo.title = entry.label;
            appInfo.iconBitmap = entry.icon;
        }
    }

    /**
     * Falls back to defaultIcon when the intent has no explicit component or nothing resolves, so
     * isDefaultIcon can detect the fallback by identity.
     */
    public Bitmap getIcon(Intent intent) {
        Bitmap bitmap;
        synchronized (this.iconCache) {
            ResolveInfo resolveInfo = this.packageManager.resolveActivity(intent, 0);
            ComponentName component = intent.getComponent();
            if (resolveInfo == null || component == null) {
                bitmap = this.defaultIcon;
            } else {
                bitmap = getOrCreateEntry(component, resolveInfo, null).icon;
            }
        }
        return bitmap;
    }

    /**
     * Unlike getIcon(Intent), missing input here yields null rather than the default bitmap.
     */
    public Bitmap getIcon(ComponentName componentName, ResolveInfo resolveInfo, HashMap<Object, CharSequence> hashMap) {
        Bitmap bitmap;
        synchronized (this.iconCache) {
            if (resolveInfo == null || componentName == null) {
                bitmap = null;
            } else {
                bitmap = getOrCreateEntry(componentName, resolveInfo, hashMap).icon;
            }
        }
        return bitmap;
    }

    public boolean isDefaultIcon(Bitmap bitmap) {
        return this.defaultIcon == bitmap;
    }

    /**
     * Must be called while holding the iconCache lock, as every caller here does. The entry is
     * stored before its label and icon are filled, and the lock keeps other callers from seeing it
     * half-built.
     */
    private CacheEntry getOrCreateEntry(ComponentName componentName, ResolveInfo resolveInfo, HashMap<Object, CharSequence> hashMap) {
        CacheEntry cacheEntry = this.iconCache.get(componentName);
        if (cacheEntry != null) {
            return cacheEntry;
        }
        CacheEntry newEntry = new CacheEntry();
        this.iconCache.put(componentName, newEntry);
        // The label map is keyed by the component derived from resolveInfo, which can differ from
        // the cache key componentName.
        ComponentName labelKey = LauncherModel.getComponentName(resolveInfo);
        // A label missing from the map is loaded and, when a map was given, stored in it for later
        // entries.
        if (hashMap == null || !hashMap.containsKey(labelKey)) {
            newEntry.label = resolveInfo.loadLabel(this.packageManager).toString();
            if (hashMap != null) {
                hashMap.put(labelKey, newEntry.label);
            }
        } else {
            newEntry.label = hashMap.get(labelKey).toString();
        }
        // A null label falls back to the activity's class name.
        if (newEntry.label == null) {
            newEntry.label = resolveInfo.activityInfo.name;
        }
        // The icon comes through getIcon(ResolveInfo), so the filter and density rules apply
        // before IconUtils.createIcon makes the cached bitmap.
        newEntry.icon = IconUtils.createIcon(getIcon(resolveInfo), this.app);
        return newEntry;
    }

    private static class CacheEntry {
        public Bitmap icon;
        public String label;

        private CacheEntry() {
        }
    }
}
