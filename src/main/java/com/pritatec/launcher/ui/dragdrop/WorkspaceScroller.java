/*
 * Delays page changes while an item is dragged over the workspace. Each scheduleScroll call
 * restarts a single DelayedRunnable timer, so only the last request fires. When it fires with a
 * cell, the workspace snaps to that cell's page if it is not already current. Without a cell, the
 * whole drag is cancelled. cancelScroll stops any pending fire.
 */
package com.pritatec.launcher.ui.dragdrop;

import com.pritatec.launcher.CellLayout;
import com.pritatec.launcher.DelayedRunnable;
import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.Workspace;

public class WorkspaceScroller implements DelayedRunnable.Callback {
    private CellLayout targetCell;
    DelayedRunnable timer;
    private Launcher launcher;
    final long longDelay = 950;
    final long shortDelay = 500;
    final long hintDelay = 200;

    public WorkspaceScroller(Launcher launcher) {
        this.launcher = launcher;
        timer = new DelayedRunnable();
        timer.setCallback(this);
    }

    public void cancelScroll() {
        timer.cancel();
    }

    public void scheduleScroll(CellLayout cell) {
        timer.cancel();
        // Without a target cell the drag is cancelled after the longer delay
        long delay = cell == null ? 950 : 500;
        timer.schedule(delay);
        targetCell = cell;
    }

    @Override
    public void onFired(DelayedRunnable runnable) {
        if (targetCell != null) {
            Workspace workspace = launcher.getWorkspace();
            // The cell's child index doubles as its page number for snapToPage.
            int current = workspace.indexOfChild(targetCell);
            if (current != workspace.getCurrentPage()) {
                workspace.snapToPage(current);
                return;
            }
            return;
        }
        launcher.getDragController().cancelDrag();
    }
}
