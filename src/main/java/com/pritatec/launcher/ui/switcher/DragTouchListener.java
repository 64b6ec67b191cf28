/*
 * Drags the float view with the finger in raw screen coordinates and drives its idle timers. A
 * press records the touch offset and cancels both timers, a move calls moveTo, and a release
 * reschedules the timers and, in half mode, snaps to an edge. Every event also goes to the owner's
 * gestureDetector.
 */
package com.pritatec.launcher.ui.switcher;

import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener {
    final SwitcherFloatView owner;

    DragTouchListener(SwitcherFloatView owner) { this.owner = owner; }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        owner.currentX = event.getRawX();
        owner.currentY = event.getRawY();

        // Keeps the drag below the status bar: with a 60 px bar and a 20 px offset, a touch at raw
        // y 50 becomes 80. On a press the check uses the previous gesture's offset, because the
        // new one is set later.
        if (owner.currentY < owner.statusBarHeight + owner.dragOffsetY) {
            owner.currentY = owner.statusBarHeight + owner.dragOffsetY;
        }


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: //触摸屏幕时刻
            {
                owner.hasMoved = true;
                // Record touch offset.
                View r = v;
                r.getLocationOnScreen(owner.location);
                owner.lastX = owner.location[0];
                owner.lastY = owner.location[1];
                // The offset is the finger's distance below the view's top; a touch at raw y 500
                // on a view whose top is at 470 gives 30.
                owner.dragOffsetY = (int) (owner.currentY - owner.lastY);

                owner.recentUseController.cancel();
                owner.floatController.cancel();

                owner.onTouchEnd();
                owner.touchOffsetX = event.getX();
                owner.touchOffsetY = event.getY() + owner.getHeight() / 2;

                owner.lastTouchTime = System.currentTimeMillis();
                break;
            }
            case MotionEvent.ACTION_UP: //松开时刻
                owner.hasMoved = false;
                owner.updateIconState(false);
                owner.touchOffsetX = owner.touchOffsetY = 0;
                owner.recentUseController.schedule(owner.recentUseListener);
                owner.floatController.schedule(owner.floatControllerListener);

                // We actually move the float view on ACTION_MOVE.
                // Only snap to edge at ACTION_UP.
                if (SwitcherFloatView.isFloatHalf(owner.getContext())) owner.snapToEdge();
                break;

            case MotionEvent.ACTION_MOVE: //滑动屏幕时刻
                owner.moveTo(owner.currentX, owner.currentY);
                break;

            default:
                break;
        }
        owner.gestureDetector.onTouchEvent(event);
        // Returning true consumes the press, so the later move and up events reach this listener.
        return true;
    }
}
