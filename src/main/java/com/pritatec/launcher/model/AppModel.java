package com.pritatec.launcher.model;

import android.content.ComponentName;
import android.content.Context;

import com.pritatec.launcher.Workspace;
import com.pritatec.launcher.apps.AppEntry;
import com.pritatec.launcher.apps.ItemInfo;
import com.pritatec.launcher.apps.ShortcutInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;

/**
 * What the folder app lists (hidden apps, market folder) ask of the model: the placed app
 * components, their order and grid, and the database writes of their items.
 */
public class AppModel {
    /** Higher priority first, then by title. */
    public static final Comparator<AppEntry> APP_COMPARATOR = new AppEntryComparator();

    /**
     * The components (short strings) of the app shortcuts on the workspace and in the dock, and
     * with inFolders also of those in folders and among the hidden apps.
     */
    public static HashSet<String> getInstalledComponents(boolean inFolders) {
        HashSet<String> components = new HashSet<String>();
        for (ItemInfo item : new ArrayList<ItemInfo>(LauncherModel.itemsById.values())) {
            if (item instanceof ShortcutInfo && (inFolders || item.container == Workspace.CONTAINER_DESKTOP || item.container == Workspace.CONTAINER_HOTSEAT)) {
                ShortcutInfo info = (ShortcutInfo) item;
                ComponentName cn = info.intent != null ? info.intent.getComponent() : null;
                if (cn != null) {
                    components.add(cn.toShortString());
                }
            }
        }
        return components;
    }

    public static int getColumnCount() {
        return LauncherModel.getCellCountX();
    }

    public static void addOrMoveItemInDatabase(Context context, ItemInfo item, long container, int screen,
            int cellX, int cellY) {
        LauncherModel.addOrMoveItemInDatabase(context, item, container, screen, cellX, cellY);
    }

    public static void moveItemInDatabase(Context context, ItemInfo item, long container, int screen,
            int cellX, int cellY) {
        LauncherModel.moveItemInDatabase(context, item, container, screen, cellX, cellY);
    }

    public static void deleteItemFromDatabase(Context context, ItemInfo item) {
        LauncherModel.deleteItemFromDatabase(context, item);
    }
}
