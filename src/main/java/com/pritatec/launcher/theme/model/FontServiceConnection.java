/*
 * FontDetailsModel.load binds this connection. On connect it stores the service on the model and
 * installs a FontStatusCallback for later updates.
 */
package com.pritatec.launcher.theme.model;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pritatec.launcher.service.aidl.IDownloadService;
import com.pritatec.launcher.theme.view.DownloadState;

/** Registers the font detail model with the font download service and picks up a download already running. */
class FontServiceConnection implements ServiceConnection {
	private final FontDetailsModel model;

	FontServiceConnection(FontDetailsModel model) {
		this.model = model;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		model.service = IDownloadService.Stub.asInterface(binder);
		model.service.setStatusListener(new FontStatusCallback(model));
		float progress = model.service.getProgress(model.info.id);
		// A negative progress means no download of this font is running. Zero or more means one
		// is, so the model turns to loading and shows that progress at once.
		if (progress >= 0) {
			model.setState(DownloadState.P_Loading);
			model.listener.onDownloadProgress(progress);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Cleared so that release does not call setStatusListener on a lost service.
		model.service = null;
	}
}
