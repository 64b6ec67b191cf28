/*
 * Posted when SloganElement finishes; running it has the scene's view show its open button.
 */
package com.pritatec.launcher.guide.splash;

class SloganStart implements Runnable {
    final SloganElement owner;

    SloganStart(SloganElement sloganElement) {
        owner = sloganElement;
    }

    @Override
    public void run() {
        owner.scene.view.showOpenButton();
    }
}
