/*
 * Starts the splash animation after the posted delay by handing the view's SplashScene to its
 * surface as the renderer.
 */
package com.pritatec.launcher.guide;

class SplashDelayTask implements Runnable {

	final SplashLayoutListener layoutListener;

	SplashDelayTask(SplashLayoutListener splashlayoutListener) {
		layoutListener = splashlayoutListener;
	}

	@Override
	public void run() {
		layoutListener.view.surface.setDrawCallback(layoutListener.view.animator);
	}
}
