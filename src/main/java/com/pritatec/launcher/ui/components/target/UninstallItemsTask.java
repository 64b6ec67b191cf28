/*
 * Runnable that, when run, hands its stored item list to the target's host handleItems with the
 * flag true.
 */
package com.pritatec.launcher.ui.components.target;

import java.util.ArrayList;

class UninstallItemsTask implements Runnable {
	final UninstallDropTarget target;
	final ArrayList items;

	UninstallItemsTask(UninstallDropTarget target, ArrayList list) {
		this.target = target;
		this.items = list;
	}

	@Override
	public void run() {
		this.target.host.handleItems(this.items, true);
	}
}
