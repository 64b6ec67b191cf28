/*
 * Plain holder for one recent-app entry; RecentTaskReceiver fills intent and icon, and click
 * handling reads the intent's component package to check and launch the app.
 */
package com.pritatec.launcher.ui.switcher;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class RecentTaskItem {
    public Drawable icon;
    public String packageName;
    public Bitmap thumbnail;

    public ActivityManager.RecentTaskInfo taskInfo;
    public Intent intent;
}
