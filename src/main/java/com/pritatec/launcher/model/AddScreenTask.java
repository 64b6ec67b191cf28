/*
 * Opens a gap for a new desktop screen at index screen. Each desktop item whose screen is at or
 * past that index moves up by one in memory, and then the provider is asked to shift by 1 from the
 * same index. For example, inserting at 2 moves items on screens 2 and 3 to screens 3 and 4, while
 * items in other containers keep their screen value.
 */
package com.pritatec.launcher.model;

import com.pritatec.launcher.Workspace;
import com.pritatec.launcher.apps.ItemInfo;
import com.pritatec.launcher.util.StatsReporter;

class AddScreenTask implements Runnable {
    final LauncherModel model;
    final int screen;

    AddScreenTask(LauncherModel model, int screen) {
        this.model = model;
        this.screen = screen;
    }

    @Override
    public void run() {
        StatsReporter.logDebug("Launcher.Screen","launcherMode->addScreenInDatabase="+screen);
        // shift the screens that after this new screen
        for (ItemInfo item : LauncherModel.itemsById.values()) {
            if (item.screen >= screen
                    && item.container == Workspace.CONTAINER_DESKTOP) {
                item.screen++;
            }
        }
        model.app.getProvider().shiftScreens(screen, 1);
    }
}
