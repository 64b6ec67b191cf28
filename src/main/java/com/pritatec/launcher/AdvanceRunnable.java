/*
 * Calls advance() on one widget view when run; the view must implement Advanceable, since run
 * casts it without checking.
 */
package com.pritatec.launcher;

import android.view.View;
import android.widget.Advanceable;

class AdvanceRunnable implements Runnable {
    final WidgetAdvanceHandler parent;
    final View view;

    AdvanceRunnable(WidgetAdvanceHandler parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void run() {
        ((Advanceable)view).advance();
    }
}
