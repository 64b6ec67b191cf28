package com.pritatec.launcher.activity.setting;

import android.widget.ArrayAdapter;

/**
 * Rows of the font picker: the font names.
 */
class FontNameRenderer extends ArrayAdapter<String> {
	final FontSettingActivity activity;

	FontNameRenderer(FontSettingActivity activity) {
		super(activity, android.R.layout.select_dialog_singlechoice, activity.fontNames);
		this.activity = activity;
	}
}
