package com.pritatec.launcher.activity.setting;

import android.content.DialogInterface;

/**
 * Font picker: the picked font becomes the pending choice and the picker closes.
 */
class HeaderContainer implements DialogInterface.OnClickListener {
	final FontSettingActivity activity;

	HeaderContainer(FontSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onItemPicked(which);
		dialog.dismiss();
	}
}
