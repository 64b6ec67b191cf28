package com.pritatec.launcher.ui.components.target;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.pritatec.launcher.apps.ItemInfo;
import com.pritatec.launcher.model.LauncherModel;

/**
 * The delete button of a drag: a home-screen item dropped or flung on it is taken off the pages
 * and out of the database. Apps dragged from the drawer (no database row) are refused.
 */
public class DeleteDropTarget extends ButtonDropTarget {

    public DeleteDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean acceptDrop(DragObject dragObject, boolean fromSearch) {
        return dragObject.dragInfo instanceof ItemInfo && ((ItemInfo) dragObject.dragInfo).id != -1;
    }

    @Override
    public void onDrop(DragObject dragObject) {
        LauncherModel.deleteItemFromDatabase(getContext(), (ItemInfo) dragObject.dragInfo);
    }

    @Override
    public void onFlingToDelete(DragObject dragObject, int x, int y, PointF vector) {
        if (acceptDrop(dragObject, true)) {
            onDrop(dragObject);
        }
    }
}
