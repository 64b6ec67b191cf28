/*
 * Loads the launcher's data off the main thread into a fresh LauncherData. On the main thread it
 * then publishes the data in the static Launcher.loadedData before calling onDataLoaded, so the
 * callback can read it.
 */
package com.pritatec.launcher;

import android.os.AsyncTask;

class LoadLauncherDataTask extends AsyncTask<Void, Void, Launcher.LauncherData> {
	final Launcher launcher;

	LoadLauncherDataTask(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	protected Launcher.LauncherData doInBackground(Void... p) {
		Launcher.LauncherData data = new Launcher.LauncherData();
        Launcher.loadData(launcher, data);
		return data;
	}
	
	@Override
	protected void onPostExecute(Launcher.LauncherData data){
		Launcher.loadedData = data;
		launcher.onDataLoaded();
	}
}
