/*
 * Builds the host view for the id held in the apps view's widgetId, attaches it to the item as
 * boundWidget and sets widgetState to 2. It then adds the view to the drag layer invisibly. The
 * view is sized by the workspace's estimate for the item's span and pinned at 0,0 with a custom
 * position, so it is laid out without being shown.
 */
package com.pritatec.launcher;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.view.View;

import com.pritatec.launcher.apps.AppWidgetItem;
import com.pritatec.launcher.ui.dragdrop.DragLayer;

class CreateWidgetViewRunnable implements Runnable {
    final AppWidgetItem info;
    final AppWidgetProviderInfo providerInfo;
    final AppsCustomizePagedView view;

    CreateWidgetViewRunnable(AppsCustomizePagedView appsCustomizePagedView, AppWidgetProviderInfo appWidgetProviderInfo, AppWidgetItem appWidgetItem) {
        this.view = appsCustomizePagedView;
        this.providerInfo = appWidgetProviderInfo;
        this.info = appWidgetItem;
    }

    @Override
    public void run() {
        AppWidgetHostView createView = this.view.launcher2.getAppWidgetHost().createView(this.view.getContext(), this.view.widgetId, this.providerInfo);
        this.info.boundWidget = createView;
        this.view.widgetState = 2;
        createView.setVisibility(View.INVISIBLE);
        // estimateItemSize returns the width then the height, read below as size[0] and size[1].
        int[] size = this.view.launcher2.getWorkspace().estimateItemSize(this.info.spanX, this.info.spanY, this.info, false);
        DragLayer.LayoutParams layoutParams = new DragLayer.LayoutParams(size[0], size[1]);
        layoutParams.y = 0;
        layoutParams.x = 0;
        layoutParams.customPosition = true;
        createView.setLayoutParams(layoutParams);
        this.view.launcher2.getDragLayer().addView(createView);
    }
}
