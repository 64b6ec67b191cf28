/*
 * Posted when the app name finishes; running it has the scene's view show its open button.
 */
package com.pritatec.launcher.guide.splash;

class AppNameStart implements Runnable {

    final AppNameElement owner;

    AppNameStart(AppNameElement appNameElement) {
        owner = appNameElement;
    }

    @Override
    public void run() {
        owner.scene.view.showOpenButton();
    }
}
