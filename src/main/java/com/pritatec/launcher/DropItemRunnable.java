/*
 * Completes a fling-drop of a dragged item onto the workspace screen index given at construction.
 * It first releases the drag controller on the drop target. If the index names an existing screen
 * with a vacant cell of the requested span, it either builds a new view for the item or moves the
 * existing view there and saves the position. If no cell is free or the index is out of range, it
 * reports a failed drop or puts the view back. In every path it then ends the fling, logs an event
 * for shortcut drags and shows a toast naming the outcome.
 */
package com.pritatec.launcher;

import android.view.View;

import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.apps.ItemInfo;
import com.pritatec.launcher.apps.ShortcutInfo;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.features.folder.FolderIcon;
import com.pritatec.launcher.features.folder.FolderInfo;
import com.pritatec.launcher.model.LauncherModel;
import com.pritatec.launcher.ui.components.target.DropTarget;
import com.pritatec.launcher.util.StatsReporter;
import com.pritatec.launcher.util.ToastUtil;

class DropItemRunnable implements Runnable {
    /**
     * Passed to findVacantCell and then read as the target x, y cell.
     */
    final int[] cellPosition;
    final CellLayout layout;
    /**
     * When this and view are both non-null, the drop moves that existing view instead of creating
     * one; when this is null, a failed drop is reported to the drag source instead of restoring.
     */
    final CellLayout.CellInfo pendingParams;
    final int screen;
    final int spanX;
    final int spanY;
    final DropTarget.DragObject sourceTarget;
    final DropTarget.DragObject target;
    final View view;
    final Workspace workspace;

    DropItemRunnable(Workspace workspace, DropTarget.DragObject dragObject, int screen, int[] cellPosition, int spanX, int spanY, CellLayout.CellInfo cellInfo, View view, DropTarget.DragObject sourceTarget, CellLayout cellLayout) {
        this.workspace = workspace;
        this.target = dragObject;
        this.screen = screen;
        this.cellPosition = cellPosition;
        this.spanX = spanX;
        this.spanY = spanY;
        this.pendingParams = cellInfo;
        this.view = view;
        this.sourceTarget = sourceTarget;
        this.layout = cellLayout;
    }

    @Override
    public void run() {
        this.workspace.launcher.getDragController().setCurrentTargetAndRelease(this.target);
        // The message starts as the full-screen text and is replaced below. An index before the
        // first screen gives the first-screen text, one past the last gives the end text, and a
        // successful placement gives the before or after text by flingDirection.
        String string = this.workspace.getResources().getString(R.string.workspace_fling_position_full);
        if (this.screen < 0) {
            string = this.workspace.getResources().getString(R.string.workspace_fling_position_first);
        } else if (this.screen >= this.workspace.getChildCount()) {
            string = this.workspace.getResources().getString(R.string.workspace_fling_position_end);
        }
        if (this.screen >= 0 && this.screen < this.workspace.getChildCount()) {
            CellLayout cellLayout = (CellLayout) this.workspace.getChildAt(this.screen);
            // The result drives both placement and the message; with no room the message stays the
            // full-screen text.
            boolean found = cellLayout.findVacantCell(this.cellPosition, this.spanX, this.spanY);
            StatsReporter.logDebug("Launcher.Workspace", "find = " + found);
            string = this.workspace.getResources().getString(R.string.workspace_fling_position_full);
            if (found) {
                // Without a pending view, the dragged info gets a fresh view from addViewAt;
                // otherwise the existing view is detached from its cell layout and re-added at the
                // found cell.
                if (this.pendingParams == null || this.view == null) {
                    addViewAt(this.target, cellLayout, this.cellPosition, Workspace.CONTAINER_DESKTOP, this.screen);
                } else {
                    ItemInfo itemInfo = (ItemInfo) this.target.dragInfo;
                    ItemInfo itemInfo2 = (ItemInfo) this.view.getTag();
                    CellLayout parent = this.workspace.getParentCellLayout(this.view);
                    parent.removeView(this.view);
                    // The view is re-added with the spans from its own tag, while the layout
                    // params below take spans from the dragged info and the id takes
                    // pendingParams' spans.
                    this.workspace.addInScreen(this.view, Workspace.CONTAINER_DESKTOP, this.screen, this.cellPosition[0], this.cellPosition[1], itemInfo2.spanX, itemInfo2.spanY);
                    CellLayout.LayoutParams layoutParams = (CellLayout.LayoutParams) this.view.getLayoutParams();
                    layoutParams.cellX = this.cellPosition[0];
                    layoutParams.tmpCellX = this.cellPosition[0];
                    layoutParams.cellY = this.cellPosition[1];
                    layoutParams.tmpCellY = this.cellPosition[1];
                    layoutParams.cellHSpan = itemInfo.spanX;
                    layoutParams.cellVSpan = itemInfo.spanY;
                    layoutParams.layoutEnabled = true;
                    this.view.setId(LauncherModel.getCellLayoutChildId(Workspace.CONTAINER_DESKTOP, this.screen, this.cellPosition[0], this.cellPosition[1], this.pendingParams.spanX, this.pendingParams.spanY));
                    LauncherModel.moveItemInDatabase(this.workspace.launcher, itemInfo2, Workspace.CONTAINER_DESKTOP, this.screen, layoutParams.cellX, layoutParams.cellY);
                    this.view.setVisibility(View.VISIBLE);
                    cellLayout.onDropChild(this.view);
                }
                string = this.workspace.flingDirection == Workspace.FLING_DIRECTION_BEFORE ? this.workspace.getResources().getString(R.string.workspace_fling_position_before) : this.workspace.getResources().getString(R.string.workspace_fling_position_after);
            } else if (this.pendingParams == null) {
                // No free cell and nothing to move back, so the source is told the drop failed;
                // the last flag is false here but true when the screen index is out of range.
                this.sourceTarget.dragSource.onDropCompleted(null, this.sourceTarget, false, false);
            } else {
                restoreToOrigin();
            }
        } else if (this.pendingParams == null) {
            this.sourceTarget.dragSource.onDropCompleted(null, this.sourceTarget, false, true);
        } else {
            restoreToOrigin();
        }
        this.workspace.onFlingFinished();
        // Logged for shortcut drags whether or not the placement succeeded.
        if (this.sourceTarget.dragInfo instanceof ShortcutInfo) {
            EventTracker.logEventRes(this.workspace.launcher, R.string.V100_home_app_Throwingmove);
        }
        // The toast shows even when the drop failed, carrying the full, first or end text.
        ToastUtil.showToastText(this.workspace.getContext(), string).show();
    }

    /**
     * Builds a view for the dragged item, adds it at the cell on the screen in the container, and
     * stores it in the database.
     */
    private void addViewAt(DropTarget.DragObject dragObject, CellLayout cellLayout, int[] cell, long container, int screen) {
        ItemInfo itemInfo = (ItemInfo) dragObject.dragInfo;
        View itemView;
        // Types 0 and 1 become app shortcut views and type 2 becomes a folder icon for the info as
        // it is. Type 3 becomes a folder icon for the info returned by copyFolderInfo, retyped to
        // 2 on this screen; any other type throws.
        switch (itemInfo.itemType) {
            case 0:
            case 1:
                // An AppInfo with container -1 is wrapped in a new ShortcutInfo, because
                // createShortcut takes a ShortcutInfo; the new object is the one placed and saved.
                if (itemInfo.container == -1L && (itemInfo instanceof AppInfo)) {
                    itemInfo = new ShortcutInfo((AppInfo) itemInfo);
                }
                itemView = this.workspace.launcher.createShortcut(R.layout.application, cellLayout, (ShortcutInfo) itemInfo);
                break;
            case 2:
                itemView = FolderIcon.fromXml(R.layout.folder_icon, this.workspace.launcher, this.layout, (FolderInfo) itemInfo, this.workspace.iconCache);
                break;
            case 3:
                itemInfo = LauncherModel.copyFolderInfo(this.workspace.launcher, (FolderInfo) itemInfo);
                itemInfo.itemType = 2;
                itemInfo.screen = screen;
                itemView = FolderIcon.fromXml(R.layout.folder_icon, this.workspace.launcher, this.layout, (FolderInfo) itemInfo, this.workspace.iconCache);
                break;
            default:
                throw new IllegalStateException("Unknown item type: " + itemInfo.itemType);
        }
        this.workspace.addInScreenAt(itemView, container, screen, cell[0], cell[1], itemInfo.spanX, itemInfo.spanY, false);
        cellLayout.onDropChild(itemView);
        CellLayout.LayoutParams layoutParams = (CellLayout.LayoutParams) itemView.getLayoutParams();
        cellLayout.getChildrenLayout().measureItem(itemView);
        LauncherModel.addOrMoveItemInDatabase(this.workspace.launcher, itemInfo, container, screen, layoutParams.cellX, layoutParams.cellY);
    }

    /**
     * Puts a moved view back into its own cell layout, but only while it is still attached. The
     * workspace's dragInfo is set to the pending cell info, the view's cells are marked taken, and
     * dropItem runs with the source's restoring flag set only for that call.
     */
    private void restoreToOrigin() {
        if (this.pendingParams != null && this.view != null && this.view.getParent() != null) {
            this.workspace.dragInfo = this.pendingParams;
            CellLayout cellLayout = (CellLayout) this.view.getParent().getParent();
            this.sourceTarget.restoring = true;
            cellLayout.markCellsForView(this.view);
            this.workspace.dropItem(cellLayout, this.sourceTarget, false, false);
            this.sourceTarget.restoring = false;
        }
    }
}
