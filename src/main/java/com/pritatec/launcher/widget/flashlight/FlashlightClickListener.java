/*
 * Turns a tap on the flashlight widget into a broadcast asking ToolsReceiver to run its flashlight
 * set action. The icon is not changed here; FlashlightStateReceiver redraws it from later update
 * broadcasts.
 */
package com.pritatec.launcher.widget.flashlight;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.pritatec.launcher.receiver.ToolsReceiver;

class FlashlightClickListener implements OnClickListener {
	final FlashlightWidget widget;

	FlashlightClickListener(FlashlightWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(ToolsReceiver.actionToolsSet);
		intent.putExtra(ToolsReceiver.extraName,
				ToolsReceiver.actionSetFlashlight);
		widget.getContext().sendBroadcast(intent);
	}
}
