/*
 * When its first run ends, centers the scale pivot on bitmap5 and loops a 1000 scale pulse, 1.0 to
 * 0.85 and back, forever.
 */
package com.pritatec.launcher.guide.splash;

class PulseElement extends BitmapElement {
   final SplashScene scene;

    PulseElement(SplashScene splashScene) {
        super();
        scene = splashScene;
    }

    @Override
    public void onFinish() {
        scene.elementFive.setScalePivot(scene.bitmap5.getWidth() * 0.5f, scene.bitmap5.getHeight() * 0.5f);
        scene.elementFive.addStep(AnimatedElement.Property.S_SCALE, 1000, 1.0f, 0.85f, 1.0f).end();
        scene.elementFive.setRepeatCount(-1);
    }
}
