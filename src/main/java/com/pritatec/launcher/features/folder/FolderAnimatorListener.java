package com.pritatec.launcher.features.folder;

import com.pritatec.launcher.R;

/**
 * Sets folder.pendingState to 1 in d and to 0 in a, after closeFromParent.
 */
class FolderAnimatorListener extends com.c.a.b {
	final Folder folder;

	FolderAnimatorListener(Folder folder) {
		super();
		this.folder = folder;

	}

	@Override
	public void a(com.c.a.a_2 animation) {
		folder.closeFromParent();
		folder.setLayerType(0, null);
		folder.pendingState = 0;
	}
	
	@Override
	public void d(com.c.a.a_2 animation) {
		folder.announceAccessibility(32,
				folder.getContext().getString(R.string.folder_closed));
		folder.pendingState = 1;
	}
}
