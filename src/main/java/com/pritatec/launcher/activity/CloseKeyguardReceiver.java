/*
 * Finishes the keyguard-dismissing screen it holds as soon as any broadcast it is registered for
 * arrives; the intent's contents are not read.
 */
package com.pritatec.launcher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes the keyguard-dismissing screen when the close broadcast arrives.
 */
class CloseKeyguardReceiver extends BroadcastReceiver {

	private final DismissKeyguardActivity activity;

	CloseKeyguardReceiver(DismissKeyguardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
