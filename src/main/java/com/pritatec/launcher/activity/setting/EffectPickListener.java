package com.pritatec.launcher.activity.setting;

import android.content.DialogInterface;

/**
 * Transition-effect picker: applies and stores the picked effect and closes the picker.
 */
class EffectPickListener implements DialogInterface.OnClickListener {
	final InterfaceSettingActivity activity;

	EffectPickListener(InterfaceSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onEffectSelected(which);
		dialog.dismiss();
	}
}
