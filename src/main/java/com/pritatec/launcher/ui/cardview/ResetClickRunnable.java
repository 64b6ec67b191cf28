/*
 * Posted 500 ms after a card click to clear clickLocked so taps are accepted again.
 */
package com.pritatec.launcher.ui.cardview;

class ResetClickRunnable implements Runnable {

    final GalleryFlow gallery;

    ResetClickRunnable(GalleryFlow gallery) {
        this.gallery = gallery;
    }

    @Override
    public void run() {
        gallery.clickLocked = false;
    }

}
