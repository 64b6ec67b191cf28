/*
 * When a ring animation ends, removes that ring from its host, if it still has one.
 */
package com.pritatec.launcher.features.folder;

class PreviewAnimListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
	final FolderIcon.RingAnimator layout;
	PreviewAnimListener(FolderIcon.RingAnimator layout){
		this.layout = layout;
	}
    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        if (layout.host != null) {
            layout.host.removeRing(layout);
        }
    }
}
