package com.pritatec.launcher.ui.dragdrop;

import android.view.View;

import com.pritatec.launcher.ui.components.target.DropTarget;

/**
 * A view that items can be dragged out of; told how the drag ended.
 */
public interface DragSource {

    boolean supportsFlingToDelete();

    void onDropCompleted(View target, DropTarget.DragObject dragObject, boolean isFlingToDelete, boolean success);

    // Members used by the app drawer, folders and drag & drop
    void onFlingToDeleteCompleted();
}
