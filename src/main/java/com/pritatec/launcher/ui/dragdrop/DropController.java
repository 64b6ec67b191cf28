package com.pritatec.launcher.ui.dragdrop;

/**
 * The drag source as the drawer, folders and panels name it: the same callbacks as DragSource
 * (fling-to-delete support, the fling-to-delete end and the drop result).
 */
public interface DropController extends DragSource {
}
