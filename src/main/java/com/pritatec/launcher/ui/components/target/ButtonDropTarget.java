/*
 * Drop-target button that follows each drag's lifecycle. onDragStart shows it and enables drops,
 * onDragEnter and onDragExit toggle the selected state for the hover highlight, and onDragEnd
 * disables, unselects and hides it. Subclasses supply acceptDrop and onDrop. setLauncher must be
 * called before getLocationInDragLayer, which reads the launcher's drag layer.
 */
package com.pritatec.launcher.ui.components.target;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.ui.dragdrop.DragController;
import com.pritatec.launcher.ui.dragdrop.DropController;

/**
 * A labelled button that items can be dropped on: shown while a drag runs, highlighted while an
 * item hovers over it. Subclasses decide what a drop does.
 */
public abstract class ButtonDropTarget extends TextView implements DropTarget, DragController.DragListener {
    protected Launcher launcher;
    /**
     * True only between onDragStart and onDragEnd; isDropEnabled reports it.
     */
    protected boolean active;

    public ButtonDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public boolean isDropEnabled() {
        return active;
    }

    @Override
    public void onDragEnter(DragObject dragObject) {
        setSelected(true);
    }

    @Override
    public void onDragOver(DragObject dragObject) {
    }

    @Override
    public void onDragExit(DragObject dragObject) {
        setSelected(false);
    }

    @Override
    public void onFlingToDelete(DragObject dragObject, int x, int y, PointF vector) {
    }

    @Override
    public DropTarget getDropTargetDelegate(DragObject dragObject) {
        // Returning null means no delegate, so the button takes its own drops.
        return null;
    }

    @Override
    public void getLocationInDragLayer(int[] loc) {
        launcher.getDragLayer().getLocationInDragLayer(this, loc);
    }

    @Override
    public void onDragStart(DropController source, Object info, int action) {
        active = true;
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onDragMove(DragObject dragObject, int xOffset, int yOffset) {
    }

    @Override
    public void onDragEnd() {
        active = false;
        setSelected(false);
        setVisibility(View.GONE);
    }
}
