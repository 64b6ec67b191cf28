/*
 * Runnable that hands a list of apps to the load task's callbacks, as newly added or as updated
 * depending on a flag fixed at construction, or logs that binding was skipped when there are no
 * callbacks.
 */
package com.pritatec.launcher.model;

import android.os.SystemClock;

import java.util.ArrayList;

class BindAppsTask implements Runnable{
	final ArrayList apps;
	final boolean bindAdded;
	final LauncherModel.LoadTask callbacks;
	final LauncherModel.LoaderThread model;
	BindAppsTask(LauncherModel.LoaderThread loaderThread, LauncherModel.LoadTask callback, boolean bindApps, ArrayList addList){
		model = loaderThread;
		callbacks = callback;
		bindAdded = bindApps;
		apps = addList;
	}
	
	public void run(){
		SystemClock.uptimeMillis();
		if (callbacks != null) {
			if (bindAdded) 
				callbacks.bindAppsAdded(apps);			
			else
				callbacks.bindAppsUpdated(apps);
		}else
			com.pritatec.launcher.util.StatsReporter.logInfo("Launcher.Model", "not binding apps: no Launcher activity");
	}
}
