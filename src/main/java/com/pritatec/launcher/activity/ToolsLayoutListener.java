/*
 * Gives the tools view its background bitmap once the view has been laid out. The bitmap comes
 * from the launcher's desktop when a launcher exists, and from the application's wallpaper bitmap
 * otherwise.
 */
package com.pritatec.launcher.activity;

import android.view.ViewTreeObserver;

import com.pritatec.launcher.LauncherApplication;

class ToolsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ToolsViewActivity toolsActivity;

	ToolsLayoutListener(final ToolsViewActivity toolsActivity) {
		this.toolsActivity = toolsActivity;
	}


	@Override
	public void onGlobalLayout() {
		if (LauncherApplication.getInstance().getLauncher() != null) {
			toolsActivity.backgroundBitmap = LauncherApplication.getInstance().getLauncher().getDesktop().getBackgroundBitmap();
		} else {
			toolsActivity.backgroundBitmap = LauncherApplication.getInstance().getWallpaperBitmap();
		}
		toolsActivity.toolsView.setBackgroundBitmap(toolsActivity.backgroundBitmap);
		// Removing itself makes this run once, on the first layout pass only.
		toolsActivity.toolsView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
