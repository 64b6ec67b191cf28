package com.pritatec.launcher;

import android.view.View;

import com.c.a.a_2;
import com.c.a.b;

class LayoutAnimatorListener extends b {
    final CellLayout layout;
    final CellLayout.LayoutParams params;
    final View view;
    boolean cancelled = false;

    LayoutAnimatorListener(CellLayout cellLayout, CellLayout.LayoutParams layoutParams, View view) {
        this.layout = cellLayout;
        this.params = layoutParams;
        this.view = view;
    }

    /**
     * b() only records cancellation; a() then skips grid locking but always drops the params from
     * reorderAnimators.
     */
    @Override
    public void a(a_2 animator) {
        if (!this.cancelled) {
            this.params.isLockedToGrid = true;
            this.view.requestLayout();
        }
        if (this.layout.reorderAnimators.containsKey(this.params)) {
            this.layout.reorderAnimators.remove(this.params);
        }
    }

    @Override
    public void b(a_2 animator) {
        this.cancelled = true;
    }
}
