package com.pritatec.launcher;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.apps.ShortcutInfo;
import com.pritatec.launcher.model.LauncherModel;
import com.pritatec.launcher.ui.components.target.DropTarget;

/**
 * The dock at the bottom of the home screen: one row of cells whose items stay in place while the
 * pages scroll. An app dropped on it goes into the free cell nearest to the drop point.
 */
public class Hotseat extends FrameLayout implements DropTarget {
    /** Number of cells in the dock. */
    static final int CELL_COUNT = 4;

    Launcher launcher;
    private CellLayout content;

    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setup(Launcher launcher) {
        this.launcher = launcher;
    }

    CellLayout getLayout() {
        return content;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = (CellLayout) findViewById(R.id.layout);
        content.setGridSize(CELL_COUNT, 1);
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public boolean acceptDrop(DragObject dragObject, boolean fromSearch) {
        if (!(dragObject.dragInfo instanceof ShortcutInfo || dragObject.dragInfo instanceof AppInfo)) {
            return false;
        }
        return content.findNearestArea(dragObject.x, dragObject.y, 1, 1, null)[0] >= 0;
    }

    /** The app goes into the free cell nearest to the drop point, and is saved there. */
    @Override
    public void onDrop(DragObject dragObject) {
        int[] cell = content.findNearestArea(dragObject.x, dragObject.y, 1, 1, null);
        ShortcutInfo info = dragObject.dragInfo instanceof AppInfo
                ? ((AppInfo) dragObject.dragInfo).makeShortcut() : (ShortcutInfo) dragObject.dragInfo;
        View view = launcher.createShortcut(R.layout.application, content, info);
        launcher.getWorkspace().addInScreen(view, Workspace.CONTAINER_HOTSEAT, cell[0], cell[0], cell[1], 1, 1);
        LauncherModel.addOrMoveItemInDatabase(launcher, info, Workspace.CONTAINER_HOTSEAT, cell[0], cell[0], cell[1]);
    }

    @Override
    public void onDragEnter(DragObject dragObject) {
    }

    @Override
    public void onDragOver(DragObject dragObject) {
    }

    @Override
    public void onDragExit(DragObject dragObject) {
    }

    @Override
    public void onFlingToDelete(DragObject dragObject, int x, int y, PointF vector) {
    }

    @Override
    public DropTarget getDropTargetDelegate(DragObject dragObject) {
        return null;
    }

    @Override
    public void getLocationInDragLayer(int[] loc) {
        launcher.getDragLayer().getLocationInDragLayer(this, loc);
    }
}
