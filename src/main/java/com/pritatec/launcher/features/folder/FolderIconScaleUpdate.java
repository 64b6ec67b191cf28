/*
 * On each animation frame, moves the folder icon's shared animParams toward endTransform by the
 * animated fraction, then redraws the icon. The animator must produce Float values, since they are
 * cast.
 */
package com.pritatec.launcher.features.folder;

import com.nineoldandroids.animation.ValueAnimator;

/* Interpolates the folder icon's preview transform towards the end transform. */

class FolderIconScaleUpdate implements ValueAnimator.AnimatorUpdateListener {
    final FolderIcon.PreviewParams endTransform;
    final float startTransX;
    final float startScale;
    final FolderIcon folderIcon;
    FolderIconScaleUpdate(FolderIcon folderIcon,float startTransX,FolderIcon.PreviewParams endTransform,float startScale){
    	this.folderIcon = folderIcon;
    	this.startTransX = startTransX;
    	this.endTransform = endTransform;
    	this.startScale = startScale;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float r = (Float) animation.getAnimatedValue();
        folderIcon.animParams.transX = startTransX + r * (endTransform.transX - startTransX);
        folderIcon.animParams.transY = startScale + r * (endTransform.transY - startScale);
        // Scale always starts from 1: a fraction of 0.5 with an end scale of 1.4 gives 1.2.
        folderIcon.animParams.scale = r * (endTransform.scale - 1) + 1;
        folderIcon.invalidate();
    }
}
