package com.pritatec.launcher.activity.setting;

import android.widget.ArrayAdapter;

/**
 * Rows of the font-colour picker: the colour names.
 */
class ContentRenderer extends ArrayAdapter<String> {
	final FontSettingActivity activity;

	ContentRenderer(FontSettingActivity activity) {
		super(activity, android.R.layout.select_dialog_singlechoice, activity.colorLabels);
		this.activity = activity;
	}
}
