package com.pritatec.launcher.ui.components.target;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.Workspace;
import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.apps.ShortcutInfo;
import com.pritatec.launcher.ui.dragdrop.DragView;

import java.util.ArrayList;

/**
 * The uninstall button of a drag: an app dropped on it, from the drawer or from a page, goes to
 * the system's uninstall prompt once the drag view has settled into the button. The icon itself
 * stays where it was; it goes when the app is removed.
 */
public class UninstallDropTarget extends ButtonDropTarget {
	/** Where the dropped items go to be uninstalled. */
	Launcher host;

	public UninstallDropTarget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setLauncher(Launcher launcher) {
		super.setLauncher(launcher);
		host = launcher;
	}

	/** The package of the app an item starts, or null for anything else. */
	public static String packageOf(Object item) {
		if (item instanceof AppInfo) {
			return ((AppInfo) item).getPackageName();
		}
		if (item instanceof ShortcutInfo && ((ShortcutInfo) item).intent != null
				&& ((ShortcutInfo) item).intent.getComponent() != null) {
			return ((ShortcutInfo) item).intent.getComponent().getPackageName();
		}
		return null;
	}

	/** Apps from the drawer, and app icons from the pages or the dock. */
	@Override
	public boolean acceptDrop(DragObject dragObject, boolean fromSearch) {
		Object item = dragObject.dragInfo;
		if (item instanceof ShortcutInfo && ((ShortcutInfo) item).container != Workspace.CONTAINER_DESKTOP
				&& ((ShortcutInfo) item).container != Workspace.CONTAINER_HOTSEAT) {
			return false;
		}
		return packageOf(item) != null;
	}

	@Override
	public void onDrop(DragObject dragObject) {
		ArrayList<Object> items = new ArrayList<Object>();
		items.add(dragObject.dragInfo);
		UninstallItemsTask task = new UninstallItemsTask(this, items);
		// The drag view settles into the button, then the prompt opens; the drag ends after.
		if (dragObject.dragView != null) {
			dragObject.deferred = true;
			DragView dragView = dragObject.dragView;
			Rect r = new Rect();
			launcher.getDragLayer().getViewRect(this, r);
			int left = r.centerX() - dragView.getMeasuredWidth() / 2;
			int top = r.centerY() - dragView.getMeasuredHeight() / 2;
			launcher.getDragLayer().animateIntoView(dragView,
					new Rect(left, top, left + dragView.getMeasuredWidth(), top + dragView.getMeasuredHeight()), this, task);
		} else {
			task.run();
		}
	}
}
