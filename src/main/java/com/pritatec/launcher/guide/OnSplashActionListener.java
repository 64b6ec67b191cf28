/*
 * Callback that SplashView invokes instead of revealing its open button.
 */
package com.pritatec.launcher.guide;

public interface OnSplashActionListener {
	public void setupSystemUi();
}
