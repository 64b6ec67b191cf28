/*
 * Passes on only the download service's reports whose key matches the model's font id, reposting
 * each as a FontProgressRunnable on the main looper. Progress goes with no end state; a result
 * goes as progress 100 with P_Finish for code 200 and P_ReDownLoad for any other code.
 */
package com.pritatec.launcher.theme.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pritatec.launcher.service.aidl.DownloadCallback;
import com.pritatec.launcher.theme.view.DownloadState;

/** Brings the font download service's progress and result for the model's font to the main thread. */
class FontStatusCallback implements DownloadCallback {
	private final FontDetailsModel model;
	/**
	 * Tied to the main looper, so the runnables run on the UI thread whatever thread the service
	 * calls back on.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	FontStatusCallback(FontDetailsModel model) {
		this.model = model;
	}

	@Override
	public void onProgress(String key, float progress) {
		if (TextUtils.equals(key, model.info.id)) {
			handler.post(new FontProgressRunnable(model, progress, null));
		}
	}

	@Override
	public void onResult(String key, int code) {
		if (TextUtils.equals(key, model.info.id)) {
			handler.post(new FontProgressRunnable(model, 100,
					code == 200 ? DownloadState.P_Finish : DownloadState.P_ReDownLoad));
		}
	}

	@Override
	public void onFinished() {
	}
}
