/*
 * App name bitmap element whose finish posts an AppNameStart to the scene's view to show the open
 * button.
 */
package com.pritatec.launcher.guide.splash;

class AppNameElement extends BitmapElement {
    final SplashScene scene;

    AppNameElement(SplashScene splashScene) {
        super();
        scene = splashScene;
    }

    @Override
    public void onFinish() {
        scene.view.post(new AppNameStart(this));
    }
}
