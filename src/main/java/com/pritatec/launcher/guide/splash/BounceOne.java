/*
 * When its first run ends, replaces its own chain (scene.elementOne is this object) with an
 * endless 1000 bob from the current y down 13 and back.
 */
package com.pritatec.launcher.guide.splash;

class BounceOne extends BitmapElement {
    final SplashScene scene;

    BounceOne(SplashScene splashScene) {
        super();
        scene = splashScene;

    }

    @Override
    public void onFinish() {
        float base = scene.elementOne.getTranslateY();
        scene.elementOne.addStep(AnimatedElement.Property.S_Y, 1000, base, base + 13, base).end();
        scene.elementOne.setRepeatCount(-1);
    }
}
