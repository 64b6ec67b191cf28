/*
 * Callbacks that TouchDispatcher delivers: each touch event, and a reset.
 */
package com.pritatec.launcher.widget.recentUse;

import android.view.MotionEvent;

public interface TouchListener 
{
    public void onTouch(MotionEvent event);
    
    public void onReset();
}
