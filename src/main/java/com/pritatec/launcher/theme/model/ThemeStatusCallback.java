/*
 * Passes on only the download service's reports keyed by the model's package name, compared
 * null-safely with TextUtils.equals. Each is posted to the main looper as a ThemeProgressRunnable,
 * which ignores it unless the model is still P_Loading. A result becomes progress 100 with
 * P_Finish for code 200 and P_ReDownLoad for any other code.
 */
package com.pritatec.launcher.theme.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pritatec.launcher.service.aidl.DownloadCallback;
import com.pritatec.launcher.theme.view.DownloadState;

/** Brings the download service's progress and result for the model's theme to the main thread. */
class ThemeStatusCallback implements DownloadCallback {
	private final ThemeDetailsModel model;
	private final Handler handler = new Handler(Looper.getMainLooper());

	ThemeStatusCallback(ThemeDetailsModel model) {
		this.model = model;
	}

	@Override
	public void onProgress(String key, final float progress) {
		if (TextUtils.equals(key, model.info.packageName)) {
			handler.post(new ThemeProgressRunnable(model, progress, null));
		}
	}

	@Override
	public void onResult(String key, int code) {
		if (TextUtils.equals(key, model.info.packageName)) {
			handler.post(new ThemeProgressRunnable(model, 100,
					code == 200 ? DownloadState.P_Finish : DownloadState.P_ReDownLoad));
		}
	}

	@Override
	public void onFinished() {
	}
}
