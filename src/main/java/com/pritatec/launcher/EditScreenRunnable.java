/*
 * Switches the launcher into screen-edit state: it selects the given workspace screen first, then
 * changes state to WORKSPACE_EDIT_SCREEN and turns edit mode on.
 */
package com.pritatec.launcher;

class EditScreenRunnable implements Runnable {
    final Launcher launcher;
    final int screen;

    EditScreenRunnable(Launcher launcher, int screen) {
        this.launcher = launcher;
        this.screen = screen;
    }

    @Override
    public void run() {
        this.launcher.workspace.setCurrentScreen(this.screen);
        this.launcher.changeState(Launcher.ScreenState.WORKSPACE_EDIT_SCREEN, true, true, null);
        this.launcher.setEditMode(true);
    }
}
