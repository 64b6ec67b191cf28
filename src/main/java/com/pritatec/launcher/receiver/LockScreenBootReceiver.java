package com.pritatec.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pritatec.launcher.lockscreen_carousel.service.LockscreenNCarouselService;
import com.pritatec.launcher.screen.lockscreen.data.LockScreenSettings;
import com.pritatec.launcher.service.LockScreenService;

/**
 * After boot the lock screens come back: the carousel service starts its carousel (which shows
 * only when switched on), and the picture lock service runs while its lock is on.
 */
public class LockScreenBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			context.startService(new Intent(context, LockscreenNCarouselService.class)
					.putExtra("intent_data_BOOT", true));
			if (new LockScreenSettings(null).isLockEnabled()) {
				context.startService(new Intent(context, LockScreenService.class));
			}
		}
	}
}
