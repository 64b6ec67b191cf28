/*
 * Slogan bitmap element whose finish posts a SloganStart to the scene's view.
 */
package com.pritatec.launcher.guide.splash;

class SloganElement extends BitmapElement {
    final  SplashScene scene ;

    SloganElement(SplashScene splashScene) {
        super();
        scene = splashScene;
    }

    @Override
    public void onFinish() {
        scene.view.post(new SloganStart(this));
    }
}
