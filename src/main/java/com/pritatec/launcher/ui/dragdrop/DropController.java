package com.pritatec.launcher.ui.dragdrop;

import android.view.View;

import com.pritatec.launcher.ui.components.target.DropTarget;

public interface DropController {
    void cancelDrag();

    boolean isDragging();

    /**
     * Begins a drag of the given view carrying the drop payload.
     */
    void startDrag(View view, DropTarget.DragObject dragObject, boolean z, boolean z2);
}
