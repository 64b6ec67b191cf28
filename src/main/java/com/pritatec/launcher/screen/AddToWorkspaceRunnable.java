/*
 * Adds one item from the customize panel to a desktop page when run, picking the add call by the
 * item's runtime type: an app, a shortcut or pending widget, or a folder. The host supplies the
 * launcher, resources, tab widget and vibrator. itemView is the panel cell whose preview may be
 * redrawn. A shortcut add that succeeds logs an analytics event chosen by widget type, and every
 * run ends with haptic feedback and a short vibration.
 */
package com.pritatec.launcher.screen;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.Workspace;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.apps.AppShortcut;
import com.pritatec.launcher.apps.PendingWidgetInfo;
import com.pritatec.launcher.features.folder.FolderInfo;
import com.pritatec.launcher.prefs.MessagePreferences;
import com.pritatec.launcher.util.IconUtils;

class AddToWorkspaceRunnable implements Runnable {
   final CustomizeTabHost host;
   final Object item;
   final View itemView;

    @Override
    public void run() {
        // The current page is clamped to [1, pageCount - 1], so page 0 is never chosen: current 0
        // of 5 pages gives 1, current 7 of 5 gives 4, and a single page gives 1.
        int screenId = Math.max(Math.min(host.launcher.getWorkspace().getCurrentPage(), host.launcher.getWorkspace().getPageCount() - 1), 1);
        if (item instanceof AppInfo) {
            AppInfo appInfo = (AppInfo) item;
            host.launcher.addAppToWorkspace(appInfo.intent, Workspace.CONTAINER_DESKTOP, screenId, -1, -1);
        } else if (item instanceof AppShortcut) {
            AppShortcut appShortcut = (AppShortcut) item;
            boolean flag = host.launcher.addItemToWorkspace(appShortcut, Workspace.CONTAINER_DESKTOP, screenId, null, null, null);
            int widgetType = -1;
            // widgetType stays -1 unless itemType is 5, and such items must be PendingWidgetInfo
            // instances for the cast to hold.
            if (appShortcut.itemType == 5) {
                widgetType = ((PendingWidgetInfo) appShortcut).widgetType;
                // Runs whether or not the add succeeded: while the tag is still new, the cell's
                // preview is redrawn from the wallpaper drawable, the tag is marked and the badge
                // on tab 0 is removed.
                if (MessagePreferences.getPreferences().isNewTag("sytle_wallpaper") && widgetType == 14) {
                    Drawable drawable = host.getResources().getDrawable(R.drawable.mili_app_wallpaper);
                    ImageView imageView = (ImageView) itemView.findViewById(R.id.widget_preview);
                    drawable.setLevel(2147483647);
                    imageView.setImageBitmap(IconUtils.createIcon(drawable, host.getContext()));
                    MessagePreferences.getPreferences().markNewTag("sytle_wallpaper");
                    host.tabWidget.removeBadge(0);
                }
            }
            // Only a successful add is logged; -1 and the types with no case, such as 8 or 14, log
            // nothing.
            if (flag) {
                switch (widgetType) {
                    case 1:
                        EventTracker.logEventRes(host.launcher, R.string.V100_acceleration_add);
                        break;
                    case 2:
                        EventTracker.logEventRes(host.launcher, R.string.V100_appadd_add);
                        break;
                    case 3:
                        EventTracker.logEventRes(host.launcher, R.string.V100_news_addapp);
                        break;
                    case 4:
                        EventTracker.logEventRes(host.launcher,
                                R.string.V100_Intelligentclassification_add);
                        break;
                    case 5:
                        EventTracker.logEventRes(host.launcher, R.string.V100_weather_addapp);
                        break;
                    case 6:
                        EventTracker.logEventRes(host.launcher, R.string.V100_search_add);
                        break;
                    case 7:
                        EventTracker.logEventRes(host.launcher, R.string.V100_toolbar_add);
                        break;
                    case 9:
                        EventTracker.
                                logEventRes(host.launcher, R.string.V100_1clickchangewallpaper_add);
                        break;
                    case 12:
                        EventTracker.logEventRes(host.launcher, R.string.V100_T9_add);
                        break;
                    case 13:
                        EventTracker.logEventRes(host.launcher, R.string.V102_Recently_add);
                        break;
                }
            }
        } else {
            if (item instanceof FolderInfo) {
                host.launcher.addFolderToWorkspace(Workspace.CONTAINER_DESKTOP, screenId, -1, -1);
            }
        }
        // Feedback runs for every item, including failed adds and items of none of the three
        // types.
        host.performHapticFeedback(0, 1);
        host.vibrator.vibrate(15L);
    }

    AddToWorkspaceRunnable(CustomizeTabHost customizeTabHost, Object obj, View view) {
        host = customizeTabHost;
        item = obj;
        itemView = view;
    }
}
