/*
 * On the first global layout after registration, queues action on the view and unregisters itself
 * from observer through CellHighlightUtil.
 */
package com.pritatec.launcher;

import android.view.View;
import android.view.ViewTreeObserver;

class PostRunnableOnLayoutAlt implements ViewTreeObserver.OnGlobalLayoutListener {
    final View view;
    final Runnable action;
    final ViewTreeObserver observer;
    final Launcher launcher;
    PostRunnableOnLayoutAlt(Launcher launcher, View view, Runnable action, ViewTreeObserver observer) {
        this.launcher = launcher;
        this.view = view;
        this.action = action;
        this.observer = observer;
    }

    @Override
    public void onGlobalLayout() {
        // Posting rather than running action here lets it run after the current layout pass
        // completes.
        view.post(action);
        CellHighlightUtil.removeGlobalLayoutListener(observer,
                this);
    }
}
