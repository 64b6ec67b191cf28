/*
 * Posted by LongPressRunnable. It tells the drag controller that a drag has started, with the apps
 * view's isDragging flag raised around that call.
 */
package com.pritatec.launcher;

class DelayedDragRunnable implements Runnable {
    final LongPressRunnable owner;

    DelayedDragRunnable(LongPressRunnable longPressRunnable) {
        this.owner = longPressRunnable;
    }

    @Override
    public void run() {
        // isDragging is true only while notifyDragStarted runs.
        this.owner.view.isDragging = true;
        this.owner.view.launcher2.getDragController().notifyDragStarted();
        this.owner.view.isDragging = false;
    }
}
