/*
 * Listens to an animation that closes the folder. On start it sends an accessibility event with
 * the folder-closed text. On end it closes the folder from its parent and resets its layer type.
 */
package com.pritatec.launcher.features.folder;

import android.view.View;

import com.pritatec.launcher.R;

/**
 * Sets folder.pendingState to 1 in onAnimationStart and to 0 in onAnimationEnd, after closeFromParent.
 */
class FolderAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
	final Folder folder;

	FolderAnimatorListener(Folder folder) {
		super();
		this.folder = folder;

	}

	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		folder.closeFromParent();
		// Drops any rendering layer now that the animation has ended.
		folder.setLayerType(View.LAYER_TYPE_NONE, null);
		folder.pendingState = 0;
	}
	
	@Override
	public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
		folder.announceAccessibility(32,
				folder.getContext().getString(R.string.folder_closed));
		folder.pendingState = 1;
	}
}
