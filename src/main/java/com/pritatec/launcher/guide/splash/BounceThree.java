/*
 * When its first run ends, replaces its own chain (scene.elementThree is this object) with an
 * endless 1000 bob from the current y down 12 and back.
 */
package com.pritatec.launcher.guide.splash;

class BounceThree extends BitmapElement {
   private final SplashScene scene;

    BounceThree(SplashScene splashScene) {
        super();
        scene = splashScene;
    }

    @Override
    public void onFinish() {
        float baseY = scene.elementThree.getTranslateY();
        scene.elementThree.addStep(AnimatedElement.Property.S_Y, 1000, baseY, baseY + 12, baseY).end();
        scene.elementThree.setRepeatCount(-1);
    }
}
