/*
 * Background thread that records in the app's private preferences that the workspace splash was
 * dismissed, so the synchronous commit runs off the caller's thread.
 */
package com.pritatec.launcher.guide;

import android.content.Context;

import com.pritatec.launcher.LauncherApplication;

class DismissThread extends Thread {
	final SplashView view;
	final Context context;

	DismissThread(SplashView splashView, String s, Context context) {
		super(s);
		this.view = splashView;
		this.context = context;
	}

	@Override
	public void run() {
		context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE).edit()
				.putBoolean("splash.workspace.dismissed", true).commit();
	}
}
