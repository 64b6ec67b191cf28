package com.sohu.android.plugin.widget;

import android.widget.TextView;

import com.sohu.android.plugin.internal.SHPluginConstant;

/**
 * Stand-in for the plugin host SDK's state label (not in this tree): shows the text of a plugin
 * state (9 failed, anything else loading) on the loading screen's label.
 */
public class PluginUpgradeStateTextViewController {

	public static void refreshText(TextView textView, int state) {
		if (textView == null) {
			return;
		}
		textView.setText(state == 9 ? SHPluginConstant.STR_MSG_PLUGIN_STATE_INITIALIZE_FAILURE : "Loading...");
	}
}
