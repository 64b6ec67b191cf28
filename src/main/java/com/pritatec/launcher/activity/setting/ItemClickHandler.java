package com.pritatec.launcher.activity.setting;

import android.content.DialogInterface;

/**
 * Icon-size picker: the picked size becomes the pending choice and the picker closes.
 */
class ItemClickHandler implements DialogInterface.OnClickListener {
	final IconSettingActivity activity;

	ItemClickHandler(IconSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onScaleSelected(which);
		dialog.dismiss();
	}
}
