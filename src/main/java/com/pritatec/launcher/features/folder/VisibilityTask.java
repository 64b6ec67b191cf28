/*
 * When accessibility is on, sends a window-state-changed event from the market folder, with an
 * opened or closed message chosen by show.
 */
package com.pritatec.launcher.features.folder;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.pritatec.launcher.R;

/**
 * Tells accessibility services that the market folder was opened or closed.
 */
class VisibilityTask implements Runnable {
    final FolderMarket folder;
    final boolean show;

    VisibilityTask(FolderMarket folder, boolean show) {
        this.folder = folder;
        this.show = show;
    }

    @Override
    public void run() {
        AccessibilityManager manager = (AccessibilityManager) folder.getContext()
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager.isEnabled()) {
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            // The folder fills in the event's source details first, and then the message text is
            // appended.
            folder.onInitializeAccessibilityEvent(event);
            event.getText().add(folder.getContext().getString(show ? R.string.folder_opened : R.string.folder_closed));
            manager.sendAccessibilityEvent(event);
        }
    }
}
