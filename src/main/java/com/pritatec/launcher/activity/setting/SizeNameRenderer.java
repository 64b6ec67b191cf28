package com.pritatec.launcher.activity.setting;

import android.widget.ArrayAdapter;

/**
 * Rows of the icon-size picker: the three size names.
 */
class SizeNameRenderer extends ArrayAdapter<String> {
	final IconSettingActivity activity;

	SizeNameRenderer(IconSettingActivity activity) {
		super(activity, android.R.layout.select_dialog_singlechoice, activity.sizeNames);
		this.activity = activity;
	}
}
