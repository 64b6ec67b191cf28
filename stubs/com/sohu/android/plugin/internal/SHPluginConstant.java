package com.sohu.android.plugin.internal;

/**
 * Stand-in for the plugin host SDK's constants (not in this tree): the message shown when a
 * plugin could not be set up.
 */
public class SHPluginConstant {

	public static final String STR_MSG_PLUGIN_STATE_INITIALIZE_FAILURE = "Plugin failed to load, tap to retry";
}
