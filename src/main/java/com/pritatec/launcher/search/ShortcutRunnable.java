/*
 * Closes the popup through the layout's handler and opens an overlay that places the app's
 * shortcut on the workspace. The overlay is kept on the layout so that hideSearch can close it
 * first.
 */
package com.pritatec.launcher.search;

import com.pritatec.launcher.R;
import com.pritatec.launcher.screen.AppToWorkspace;

class ShortcutRunnable implements Runnable {

	private final ShortcutClickListener owner;

	ShortcutRunnable(ShortcutClickListener owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		// Message 11 is the handler's dismiss code, which closes the popup if it is showing.
		owner.layout.handler.sendEmptyMessageDelayed(11, 0);
		owner.layout.appToWorkspace = new AppToWorkspace(owner.layout.launcher);
		owner.layout.appToWorkspace.showInWorkspace(owner.layout.findViewById(R.id.linear_layout), owner.layout.launcher.getWorkspace(), owner.app.makeShortcut());
	}
}
