/*
 * When its first run ends, elementFour, which is this object, switches to an endless 1000 bob from
 * its current y down 12 and back. addStep clears finished, so it keeps animating.
 */
package com.pritatec.launcher.guide.splash;

import com.pritatec.launcher.guide.splash.AnimatedElement.Property;

class BounceFour extends BitmapElement {
   private final SplashScene scene;

    BounceFour(SplashScene splashScene) {
        super();
        scene = splashScene;
    }

    @Override
    public void onFinish() {
        float base = scene.elementFour.getTranslateY();
        scene.elementFour.addStep(Property.S_Y, 1000, base, base + 12, base).end();
        scene.elementFour.setRepeatCount(-1);
    }
}
