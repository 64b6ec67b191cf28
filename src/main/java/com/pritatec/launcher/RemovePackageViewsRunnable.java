/*
 * Removes from a workspace page everything that belongs to a set of package names. A first pass
 * over group's children deletes matching shortcuts and widgets from the database, queues their
 * views and strips matching items out of folders; a second pass removes the queued views from
 * layout and unregisters them as drop targets. Folder views themselves stay, even when emptied.
 */
package com.pritatec.launcher;

import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.apps.ShortcutInfo;
import com.pritatec.launcher.features.folder.FolderInfo;
import com.pritatec.launcher.model.LauncherModel;
import com.pritatec.launcher.ui.components.target.DropTarget;
import com.pritatec.launcher.widget.LauncherAppWidgetInfo;

import java.util.ArrayList;
import java.util.HashSet;

class RemovePackageViewsRunnable implements Runnable {
    final HashSet<String> set;
    final Workspace workspace;
    final ViewGroup group;
    final CellLayout layout;

    RemovePackageViewsRunnable(Workspace workspace, ViewGroup group, HashSet<String> set, CellLayout layout) {
        this.workspace = workspace;
        this.group = group;
        this.set = set;
        this.layout = layout;
    }

    @Override
    public void run() {
        ArrayList<View> removedViews = new ArrayList<View>();
        removedViews.clear();
        // Views are only collected here, because removing children while indexing them by position
        // would shift the indices.
        int childCount = group.getChildCount();
        for (int j = 0; j < childCount; j++) {
            View view = group.getChildAt(j);
            Object tag = view.getTag();
            if (tag instanceof ShortcutInfo) {
                ShortcutInfo shortcut = (ShortcutInfo) tag;
                ComponentName component = shortcut.intent.getComponent();
                // A shortcut whose intent has no explicit component is kept, whatever its package.
                if ((component != null) && (set.contains(component.getPackageName()))) {
                    LauncherModel.deleteItemFromDatabase(workspace.launcher, shortcut);
                    removedViews.add(view);
                }
            } else if (tag instanceof FolderInfo) {
                FolderInfo folder = (FolderInfo) tag;
                ArrayList<ShortcutInfo> items = folder.items;
                int itemCount = items.size();
                ArrayList<ShortcutInfo> matches = new ArrayList<ShortcutInfo>();
                for (int k = 0; k < itemCount; k++) {
                    ShortcutInfo item = items.get(k);
                    ComponentName itemComponent = item.intent.getComponent();
                    if ((itemComponent != null) && (set.contains(itemComponent.getPackageName())))
                        matches.add(item);
                }

                // Matches are gathered first and removed afterwards, so folder.items does not
                // change while it is being indexed.
                for (ShortcutInfo match : matches) {
                    folder.removeItem(match);
                    LauncherModel.deleteItemFromDatabase(workspace.launcher, match);
                }

            } else if (tag instanceof LauncherAppWidgetInfo) {
                LauncherAppWidgetInfo widget = (LauncherAppWidgetInfo) tag;
                ComponentName provider = widget.providerName;
                // Widgets match on their provider's package; a widget with a null provider is
                // kept.
                if ((provider != null) && (set.contains(provider.getPackageName()))) {
                    LauncherModel.deleteItemFromDatabase(workspace.launcher, widget);
                    removedViews.add(view);
                }
            }

        }

        int removedCount = removedViews.size();
        for (int j = 0; j < removedCount; j++) {
            View removedView = removedViews.get(j);
            // removeViewInLayout skips a layout request per view; the single requestLayout and
            // invalidate below cover all removals at once.
            layout.removeViewInLayout(removedView);
            // A removed view that is a drop target is also taken out of the drag controller, so
            // the controller no longer holds it.
            if (removedView instanceof DropTarget) {
                workspace.dragController.removeDropTarget((DropTarget) removedView);
            }

        }

        // When nothing matched, the group is left untouched.
        if (removedCount > 0) {
            group.requestLayout();
            group.invalidate();
        }
    }
}
