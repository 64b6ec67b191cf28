package com.pritatec.launcher.activity.setting;

import android.content.DialogInterface;

/**
 * Font-colour picker: the picked colour becomes the pending choice and the picker closes.
 */
class FooterClickListener implements DialogInterface.OnClickListener {
	final FontSettingActivity activity;

	FooterClickListener(FontSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onItemPicked(which);
		dialog.dismiss();
	}
}
