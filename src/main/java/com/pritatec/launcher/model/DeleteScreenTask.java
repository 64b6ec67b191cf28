/*
 * Removes desktop screen screen. The provider deletes the screen first, then each desktop item on
 * it leaves LauncherModel's static collections, and finally desktop items on later screens move
 * down by one in memory, with the provider shifted by -1 from the same index. For example,
 * deleting screen 1 drops the items on screen 1 and moves items on screens 2 and 3 to screens 1
 * and 2.
 */
package com.pritatec.launcher.model;

import com.pritatec.launcher.Workspace;
import com.pritatec.launcher.apps.ItemInfo;
import com.pritatec.launcher.util.StatsReporter;
import com.pritatec.launcher.widget.LauncherAppWidgetInfo;

import java.util.HashMap;

class DeleteScreenTask implements Runnable {
    final LauncherModel model;
    final int screen;
    
    DeleteScreenTask(LauncherModel model, int screen) {
        this.model = model;
        this.screen = screen;
    }
    
    @Override
    public void run() {
        StatsReporter.logDebug("Launcher.Screen","launcherMode->deleteScreenInDatabase="+screen);
        model.app.getProvider().deleteScreen(screen);
        // remove the items on this screen in hashmap
        HashMap<Long, ItemInfo> itemMaps = new HashMap<Long, ItemInfo>();
        itemMaps.putAll(LauncherModel.itemsById);
        for (ItemInfo item : itemMaps.values()) {
            if (item.screen == screen
                    && item.container == Workspace.CONTAINER_DESKTOP) {
                // Uses the same per-type removal as DeleteItemTask.
                switch (item.itemType) {
                case 0:
                case 1:
                    LauncherModel.workspaceItems.remove(item);
                    break;
                case 2:
                    LauncherModel.folders.remove(item.id);
                    LauncherModel.workspaceItems.remove(item);
                    break;
                case 3:
                    LauncherModel.otherFolders.remove(item.id);
                    break;
                case 4:
                case 5:
                    LauncherModel.appWidgets.remove((LauncherAppWidgetInfo) item);
                    break;
                }
                LauncherModel.itemsById.remove(item.id);
                LauncherModel.itemSet.remove(item);
            }
        }
        // shift the items on the following screens back by one
        for (ItemInfo item : LauncherModel.itemsById.values()) {
            if (item.screen >= screen
                    && item.container == Workspace.CONTAINER_DESKTOP) {
                item.screen--;
            }
        }
        // Passes -1 where AddScreenTask passes 1, so stored rows follow the in-memory decrement.
        model.app.getProvider().shiftScreens(screen, -1);
    }
}
