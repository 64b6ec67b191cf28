/*
 * Passes the workspace's wallpaper width and height, read when the thread runs, to
 * WallpaperManager.suggestDesiredDimensions on a separate named thread.
 */
package com.pritatec.launcher;

class WorkspaceMeasureThread extends Thread {
    final Workspace workspace;

    WorkspaceMeasureThread(Workspace workspace, String name) {
        super(name);
        this.workspace = workspace;
    }

    @Override
    public void run() {
        workspace.wallpaperManager.suggestDesiredDimensions(
                workspace.wallpaperWidth, workspace.wallpaperHeight);
    }
}
