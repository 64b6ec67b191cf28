package com.pritatec.launcher.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Looks up a package's launcher activities.
 */
public class PackageQuery {

    /** The MAIN/LAUNCHER activities of the package; empty when it is not installed. */
    public static List<ResolveInfo> queryPackageActivities(Context context, String packageName) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(packageName);
        return context.getPackageManager().queryIntentActivities(mainIntent, 0);
    }
}
