/*
 * Closes the popup, then asks the system to uninstall the chosen app through a delete intent with
 * a package URI.
 */
package com.pritatec.launcher.search;

import android.content.Intent;
import android.net.Uri;

import com.pritatec.launcher.apps.AppInfo;

class UninstallRunnable implements Runnable {

	private final UninstallClickListener owner;

	UninstallRunnable(UninstallClickListener owner) {

		this.owner = owner;
	}
	@Override
	public void run() {
		owner.layout.handler.sendEmptyMessageDelayed(11, 0);
		if (owner.app != null) {
			// The package scheme URI identifies the app to the uninstall screen started by
			// ACTION_DELETE.
			Uri packageURI = Uri.parse("package:" + owner.app.getPackageName());
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
			owner.layout.launcher.startActivity(uninstallIntent);
		}

	}
}
