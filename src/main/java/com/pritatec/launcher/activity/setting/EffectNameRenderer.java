package com.pritatec.launcher.activity.setting;

import android.widget.ArrayAdapter;

/**
 * Rows of the transition-effect picker: the effect names.
 */
class EffectNameRenderer extends ArrayAdapter<String> {
	final InterfaceSettingActivity activity;

	EffectNameRenderer(InterfaceSettingActivity activity, String[] names) {
		super(activity, android.R.layout.select_dialog_singlechoice, names);
		this.activity = activity;
	}
}
