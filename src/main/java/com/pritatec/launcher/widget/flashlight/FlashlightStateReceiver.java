/*
 * Keeps the flashlight widget's icon in step with the flashlight state by listening for tools
 * update broadcasts and choosing the enabled or off drawable from their boolean extra.
 */
package com.pritatec.launcher.widget.flashlight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pritatec.launcher.R;
import com.pritatec.launcher.receiver.ToolsReceiver;

class FlashlightStateReceiver extends BroadcastReceiver {
	final FlashlightWidget widget;

	FlashlightStateReceiver(FlashlightWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ToolsReceiver.actionToolsUpdate.equals(action)) {
			String message = intent.getStringExtra(ToolsReceiver.extraName);
			// Only the flashlight message is handled, so updates about other tools on the same
			// action leave the icon alone.
			if (message.equals(ToolsReceiver.actionUpdateFlashlight)) {
				// A missing enable extra counts as false, so the off icon is shown.
				if (intent.getBooleanExtra(ToolsReceiver.extraEnable, false))
					widget.icon
							.setImageResource(R.drawable.setting_flashlight_enable);
				else {
					widget.icon
							.setImageResource(R.drawable.setting_flashlight_off);
				}
			}
		}
	}
}
