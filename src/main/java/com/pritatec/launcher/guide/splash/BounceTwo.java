/*
 * When its first run ends, replaces its own chain (scene.elementTwo is this object) with an
 * endless 1000 bob from the current y down 12 and back.
 */
package com.pritatec.launcher.guide.splash;

import com.pritatec.launcher.guide.splash.AnimatedElement.Property;

class BounceTwo extends BitmapElement {

    final SplashScene scene;

   BounceTwo(SplashScene splashScene) {
       super();
       scene = splashScene;
   }

    @Override
    public void onFinish() {
        float base = scene.elementTwo.getTranslateY();
        scene.elementTwo.addStep(Property.S_Y, 1000,  base, base + 12, base).end();
        scene.elementTwo.setRepeatCount(-1);
    }
}
