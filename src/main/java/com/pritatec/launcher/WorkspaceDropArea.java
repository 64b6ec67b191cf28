package com.pritatec.launcher;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.apps.AppShortcut;
import com.pritatec.launcher.apps.ItemInfo;
import com.pritatec.launcher.apps.ShortcutInfo;
import com.pritatec.launcher.features.folder.FolderIcon;
import com.pritatec.launcher.features.folder.FolderInfo;
import com.pritatec.launcher.model.LauncherModel;
import com.pritatec.launcher.ui.components.target.DropTarget;

/**
 * Where dragged apps land on the home screen: the area of the workspace. An app dropped there
 * goes into the free cell of the page shown nearest to the drop point, and is saved there; one
 * dropped on another app's icon makes a folder of the two. A category folder of the classification
 * panel is copied there as a folder with its apps. A widget or folder of the pages moves there.
 */
class WorkspaceDropArea extends View implements DropTarget {
    final Launcher launcher;
    private final int[] cell = new int[2];

    WorkspaceDropArea(Launcher launcher) {
        super(launcher);
        this.launcher = launcher;
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public boolean acceptDrop(DragObject dragObject, boolean fromSearch) {
        if (!(movesItsView(dragObject) || dragObject.dragInfo instanceof ShortcutInfo || dragObject.dragInfo instanceof AppInfo
                || dragObject.dragInfo instanceof AppShortcut
                || dragObject.dragInfo instanceof FolderInfo && ((FolderInfo) dragObject.dragInfo).itemType == 3)) {
            return false;
        }
        // A fling looks for room on the page it goes to (DropItemRunnable), not on the page shown.
        return fromSearch && !(dragObject.dragInfo instanceof AppShortcut) || findCell(dragObject) != null;
    }

    @Override
    public void onDrop(DragObject dragObject) {
        Workspace workspace = launcher.getWorkspace();
        CellLayout page = findCell(dragObject);
        // A widget or shortcut from the customize panel goes into the free cells nearest the drop.
        if (dragObject.dragInfo instanceof AppShortcut) {
            System.arraycopy(cell, 0, workspace.targetCell, 0, 2);
            AppShortcut item = (AppShortcut) dragObject.dragInfo;
            workspace.post(new AddItemToScreenRunnable(workspace, item, item, Workspace.CONTAINER_DESKTOP, workspace.indexOfChild(page)));
            return;
        }
        // A widget or a folder of the pages or the dock moves its own view there, with its span.
        if (movesItsView(dragObject)) {
            ItemInfo item = (ItemInfo) dragObject.dragInfo;
            int screen = workspace.indexOfChild(page);
            workspace.addInScreen(workspace.dragInfo.cell, Workspace.CONTAINER_DESKTOP, screen, cell[0], cell[1],
                    Math.max(1, item.spanX), Math.max(1, item.spanY));
            LauncherModel.addOrMoveItemInDatabase(launcher, item, Workspace.CONTAINER_DESKTOP, screen, cell[0], cell[1]);
            return;
        }
        // A category folder from the classification panel is copied into the cell, with its apps.
        if (dragObject.dragInfo instanceof FolderInfo) {
            FolderInfo copy = LauncherModel.copyFolderInfo(launcher, (FolderInfo) dragObject.dragInfo);
            copy.itemType = 2;
            workspace.addInScreen(FolderIcon.fromXml(R.layout.folder_icon, launcher, page, copy, workspace.iconCache),
                    Workspace.CONTAINER_DESKTOP, workspace.indexOfChild(page), cell[0], cell[1], 1, 1);
            LauncherModel.addOrMoveItemInDatabase(launcher, copy, Workspace.CONTAINER_DESKTOP, workspace.indexOfChild(page), cell[0], cell[1]);
            return;
        }
        ShortcutInfo info = dragObject.dragInfo instanceof AppInfo
                ? ((AppInfo) dragObject.dragInfo).makeShortcut() : (ShortcutInfo) dragObject.dragInfo;
        int screen = workspace.indexOfChild(page);
        // An app dropped on another app's icon makes a folder of the two in that cell.
        View under = iconUnder(dragObject, page);
        hideRing();
        if (under != null && under.getTag() instanceof ShortcutInfo) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) under.getLayoutParams();
            page.removeView(under);
            FolderIcon folder = launcher.addFolderToWorkspace(Workspace.CONTAINER_DESKTOP, screen, lp.cellX, lp.cellY);
            folder.addItem((ShortcutInfo) under.getTag());
            folder.addItem(info);
            folder.performCreateAnimation();
            return;
        }
        // One dropped on a folder's icon joins the folder.
        if (under instanceof FolderIcon) {
            ((FolderIcon) under).onDrop(dragObject);
            return;
        }
        View view = launcher.createShortcut(R.layout.application, page, info);
        workspace.addInScreen(view, Workspace.CONTAINER_DESKTOP, screen, cell[0], cell[1], 1, 1);
        LauncherModel.addOrMoveItemInDatabase(launcher, info, Workspace.CONTAINER_DESKTOP, screen, cell[0], cell[1]);
        // The drag view glides into the cell, where the icon shows when it arrives.
        if (dragObject.dragView != null) {
            dragObject.deferred = true;
            Rect r = new Rect();
            launcher.getDragLayer().getViewRect(page.getChildrenLayout(), r);
            r.offset(cell[0] * page.getCellWidth(), cell[1] * page.getCellHeight());
            r.right = r.left + page.getCellWidth();
            r.bottom = r.top + page.getCellHeight();
            launcher.getDragLayer().animateIntoCell(dragObject.dragView, view, r);
        }
    }

    /** A widget or folder dragged out of its cell on the pages or in the dock (an app's icon is made anew). */
    private boolean movesItsView(DragObject dragObject) {
        Workspace workspace = launcher.getWorkspace();
        return dragObject.dragSource == workspace && workspace.dragInfo != null && workspace.dragInfo.cell != null
                && !(dragObject.dragInfo instanceof ShortcutInfo);
    }

    /** The item view in the cell under the drop point, or null. */
    private View iconUnder(DragObject dragObject, CellLayout page) {
        Workspace workspace = launcher.getWorkspace();
        int x = dragObject.x - (page.getLeft() - workspace.getScrollX()) - page.getChildrenLayout().getLeft();
        int y = dragObject.y - page.getTop() - page.getChildrenLayout().getTop();
        if (page.getCellWidth() <= 0 || page.getCellHeight() <= 0 || x < 0 || y < 0) {
            return null;
        }
        return page.getChildAt(x / page.getCellWidth(), y / page.getCellHeight());
    }

    /** The page shown, with the free cell nearest to the drop point in cell; null when it is full. */
    private CellLayout findCell(DragObject dragObject) {
        Workspace workspace = launcher.getWorkspace();
        CellLayout page = (CellLayout) workspace.getChildAt(workspace.getCurrentPage());
        if (page == null) {
            return null;
        }
        int x = dragObject.x - (page.getLeft() - workspace.getScrollX());
        int y = dragObject.y - page.getTop();
        ItemInfo item = (ItemInfo) dragObject.dragInfo;
        page.findNearestArea(x, y, Math.max(1, item.spanX), Math.max(1, item.spanY), cell);
        return cell[0] < 0 ? null : page;
    }

    @Override
    public void onDragEnter(DragObject dragObject) {
    }

    /** The rings around the icon that the dragged app hovers over, or null. */
    private FolderIcon.RingAnimator ring;

    /** Over an app's or a folder's icon, rings grow around it: a drop there makes or fills a folder. */
    @Override
    public void onDragOver(DragObject dragObject) {
        Workspace workspace = launcher.getWorkspace();
        CellLayout page = (CellLayout) workspace.getChildAt(workspace.getCurrentPage());
        View under = page == null || !(dragObject.dragInfo instanceof ShortcutInfo || dragObject.dragInfo instanceof AppInfo)
                ? null : iconUnder(dragObject, page);
        if (!(under instanceof FolderIcon || (under != null && under.getTag() instanceof ShortcutInfo))) {
            hideRing();
            return;
        }
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) under.getLayoutParams();
        if (ring != null && ring.host == page && ring.cellX == lp.cellX && ring.cellY == lp.cellY) {
            return;
        }
        hideRing();
        ring = new FolderIcon.RingAnimator(page, lp.cellX, lp.cellY, Math.min(page.getCellWidth(), page.getCellHeight()));
        ring.animateToAcceptState();
    }

    @Override
    public void onDragExit(DragObject dragObject) {
        hideRing();
    }

    private void hideRing() {
        if (ring != null) {
            ring.animateToNaturalState();
            ring = null;
        }
    }

    /**
     * An item flung sideways goes to the page before (a fling to the left) or after, into its
     * first free cell; a toast says where it went.
     */
    @Override
    public void onFlingToDelete(DragObject dragObject, int x, int y, PointF vector) {
        if (dragObject.dragInfo instanceof AppShortcut) {
            // A widget from the customize panel lands on the page shown.
            onDrop(dragObject);
            return;
        }
        Workspace workspace = launcher.getWorkspace();
        workspace.flingDirection = vector.x < 0 ? Workspace.FLING_DIRECTION_BEFORE : Workspace.FLING_DIRECTION_AFTER;
        int screen = workspace.getCurrentPage() + (vector.x < 0 ? -1 : 1);
        ItemInfo item = (ItemInfo) dragObject.dragInfo;
        // A view still on its page moves; otherwise a new one is made from the item.
        CellLayout.CellInfo info = workspace.dragInfo;
        // An item of the pages or the dock left its cell for the drag: back there, it is moved
        // from there, or stays when the fling finds no room.
        if (dragObject.dragSource == workspace && info != null && info.cell != null && info.cell.getParent() == null) {
            workspace.addInScreen(info.cell, info.container, info.screen, info.cellX, info.cellY, info.spanX, info.spanY);
        }
        boolean attached = info != null && info.cell != null && info.cell.getParent() != null;
        workspace.post(new DropItemRunnable(workspace, dragObject, screen, new int[2], Math.max(1, item.spanX),
                Math.max(1, item.spanY), attached ? info : null, attached ? info.cell : null, dragObject,
                (CellLayout) workspace.getChildAt(workspace.getCurrentPage())));
    }

    @Override
    public DropTarget getDropTargetDelegate(DragObject dragObject) {
        return null;
    }

    @Override
    public void getHitRect(Rect outRect) {
        Workspace workspace = launcher.getWorkspace();
        outRect.set(0, 0, workspace.getWidth(), workspace.getHeight());
    }

    @Override
    public void getLocationInDragLayer(int[] loc) {
        launcher.getDragLayer().getLocationInDragLayer(launcher.getWorkspace(), loc);
    }
}
