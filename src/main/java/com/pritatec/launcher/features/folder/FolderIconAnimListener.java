/*
 * Sets the folder icon's animating flag true when an animation starts and false when it ends.
 */
package com.pritatec.launcher.features.folder;

class FolderIconAnimListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final FolderIcon folderIcon;
    FolderIconAnimListener(FolderIcon folderIcon){
    	this.folderIcon = folderIcon;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        folderIcon.animating = true;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        folderIcon.animating = false;
    }
}
