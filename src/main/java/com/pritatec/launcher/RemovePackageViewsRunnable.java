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

/**
 * Removes children of group whose shortcut or widget belongs to a package in set, deleting their
 * database rows. Folders keep their view but lose the matching items.
 */
class RemovePackageViewsRunnable implements Runnable {
    final HashSet<String> set;
    final Workspace workspace;
    final ViewGroup group;
    final CellLayout layout;

    RemovePackageViewsRunnable(Workspace workspace, ViewGroup group, HashSet<String> hashset, CellLayout celllayout) {
        this.workspace = workspace;
        this.group = group;
        this.set = hashset;
        this.layout = celllayout;
    }

    @Override
    public void run() {
        ArrayList<View> arraylist = new ArrayList<View>();
        arraylist.clear();
        int i = group.getChildCount();
        for (int j = 0; j < i; j++) {
            View view = group.getChildAt(j);
            Object obj = view.getTag();
            // A shortcut whose intent has no explicit component is never removed.
            if (obj instanceof ShortcutInfo) {
                ShortcutInfo shortcutinfo = (ShortcutInfo) obj;
                ComponentName componentname1 = shortcutinfo.intent.getComponent();
                if ((componentname1 != null) && (set.contains(componentname1.getPackageName()))) {
                    LauncherModel.deleteItemFromDatabase(workspace.launcher, shortcutinfo);
                    arraylist.add(view);
                }
            } else if (obj instanceof FolderInfo) {
                FolderInfo folderinfo = (FolderInfo) obj;
                ArrayList<ShortcutInfo> arraylist1 = folderinfo.items;
                int l = arraylist1.size();
                ArrayList<ShortcutInfo> arraylist2 = new ArrayList<ShortcutInfo>();
                for (int i1 = 0; i1 < l; i1++) {
                    ShortcutInfo shortcutinfo1 = arraylist1.get(i1);
                    ComponentName componentname3 = shortcutinfo1.intent.getComponent();
                    if ((componentname3 != null) && (set.contains(componentname3.getPackageName())))
                        arraylist2.add(shortcutinfo1);
                }

                // Matches are gathered first and removed afterwards, so folderinfo.items does not
                // change while it is being indexed.
                for (ShortcutInfo shortcutinfo3 : arraylist2) {
                    folderinfo.removeItem(shortcutinfo3);
                    LauncherModel.deleteItemFromDatabase(workspace.launcher, shortcutinfo3);
                }

            } else if (obj instanceof LauncherAppWidgetInfo) {
                LauncherAppWidgetInfo launcherappwidgetinfo = (LauncherAppWidgetInfo) obj;
                ComponentName componentname = launcherappwidgetinfo.providerName;
                if ((componentname != null) && (set.contains(componentname.getPackageName()))) {
                    LauncherModel.deleteItemFromDatabase(workspace.launcher, launcherappwidgetinfo);
                    arraylist.add(view);
                }
            }

        }

        // Views are removed only after the scan, because removing them during it would shift the
        // getChildAt indices.
        int k = arraylist.size();
        for (int j1 = 0; j1 < k; j1++) {
            View view1 = arraylist.get(j1);
            // removeViewInLayout skips the layout request. That is why requestLayout and
            // invalidate follow below once anything was removed.
            layout.removeViewInLayout(view1);
            // Removed drop targets are also unregistered from the drag controller.
            if (view1 instanceof DropTarget) {
                workspace.dragController.removeDropTarget((DropTarget) view1);
            }

        }

        if (k > 0) {
            group.requestLayout();
            group.invalidate();
        }
    }
}
