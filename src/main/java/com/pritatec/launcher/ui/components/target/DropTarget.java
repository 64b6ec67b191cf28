package com.pritatec.launcher.ui.components.target;

import android.graphics.PointF;
import android.graphics.Rect;

import com.pritatec.launcher.ui.dragdrop.DragSource;
import com.pritatec.launcher.ui.dragdrop.DragView;

/**
 * A view that items being dragged can be dropped on.
 */
public interface DropTarget {

    /**
     * What is being dragged: the item, where it came from, the view that follows the finger and
     * the drag's position and outcome.
     */
    class DragObject {
        public int x = -1;
        public int y = -1;
        public int xOffset = -1;
        public int yOffset = -1;
        public boolean dragComplete;
        public boolean dropped;
        public boolean cancelled;
        public boolean restoring;
        public boolean deferred;
        public boolean deferDragViewCleanup;
        public boolean deferDragViewCleanupPostAnimation = true;
        public DragView dragView;
        public Object dragInfo;
        public DragSource dragSource;

        public DragObject() {
        }
    }

    boolean isDropEnabled();

    void onDrop(DragObject dragObject);

    void onDragEnter(DragObject dragObject);

    void onDragOver(DragObject dragObject);

    void onDragExit(DragObject dragObject);

    void onFlingToDelete(DragObject dragObject, int x, int y, PointF vector);

    /** Another target that should take the drop instead, or null. */
    DropTarget getDropTargetDelegate(DragObject dragObject);

    boolean acceptDrop(DragObject dragObject, boolean fromSearch);

    void getHitRect(Rect outRect);

    void getLocationInDragLayer(int[] loc);

    int getLeft();

    int getTop();
}
