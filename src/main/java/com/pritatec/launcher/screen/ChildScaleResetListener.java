package com.pritatec.launcher.screen;

import android.view.View;
import android.view.ViewGroup;

class ChildScaleResetListener implements com.c.a.a_2.a_3 {
    final ViewGroup group;
    final CustomizeTabHost host;

    /**
     * Sets every child back to scale 1 on both axes, then redraws the group once.
     */
    @Override
    public void a(com.c.a.a_2 animator) {
        int childCount = this.group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = this.group.getChildAt(i);
            child.setScaleX(1.0f);
            child.setScaleY(1.0f);
        }
        this.group.invalidate();
    }

    @Override
    public void c(com.c.a.a_2 animator) {
    }

    /**
     * Does the same reset as a.
     */
    @Override
    public void b(com.c.a.a_2 animator) {
        a(animator);
    }

    @Override
    public void d(com.c.a.a_2 animator) {
    }

    ChildScaleResetListener(CustomizeTabHost customizeTabHost, ViewGroup viewGroup) {
        host = customizeTabHost;
        group = viewGroup;
    }
}
