package com.pritatec.launcher;

import android.view.View;

import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.apps.ShortcutInfo;
import com.pritatec.launcher.apps.components.BubbleTextView;

import java.util.ArrayList;

/**
 * Keeps the app icons on the pages and in the dock in step with their apps: after an app update
 * each icon takes its app's current icon and name again.
 */
class ShortcutManager {
    final Launcher launcher;

    ShortcutManager(Launcher launcher) {
        this.launcher = launcher;
    }

    /** Rebinds every app icon of the pages and the dock from the icon cache and the app list. */
    void updateShortcuts() {
        ArrayList<CellLayout> layouts = new ArrayList<CellLayout>();
        for (int i = 0; i < launcher.workspace.getChildCount(); i++) {
            layouts.add((CellLayout) launcher.workspace.getChildAt(i));
        }
        layouts.add(launcher.hotseat.getLayout());
        for (CellLayout layout : layouts) {
            ScreenContainer container = layout.getChildrenLayout();
            for (int j = 0; j < container.getChildCount(); j++) {
                View child = container.getChildAt(j);
                if (!(child instanceof BubbleTextView) || !(child.getTag() instanceof ShortcutInfo)) {
                    continue;
                }
                ShortcutInfo info = (ShortcutInfo) child.getTag();
                if (info.customIcon || info.intent == null || info.intent.getComponent() == null) {
                    continue;
                }
                for (AppInfo app : launcher.getAllApps()) {
                    if (info.intent.getComponent().equals(app.componentName)) {
                        info.title = app.title;
                    }
                }
                info.updateIcon(launcher.iconCache);
                ((BubbleTextView) child).bindItem(info, launcher.iconCache);
            }
        }
    }
}
