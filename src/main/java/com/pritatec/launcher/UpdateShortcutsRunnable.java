/*
 * Asks the launcher's shortcut manager to update shortcuts, and skips this when no manager is set.
 */
package com.pritatec.launcher;

class UpdateShortcutsRunnable implements Runnable {
    final Launcher launcher;

    UpdateShortcutsRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        if (this.launcher.shortcutManager != null) {
            this.launcher.shortcutManager.updateShortcuts();
        }
    }
}
