package com.pritatec.launcher.features.uninstall;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks the system to uninstall the launcher and closes the uninstall screen.
 */
final class UninstallRequest {
	private UninstallRequest() {
	}

	static void start(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + activity.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		activity.finish();
	}
}
