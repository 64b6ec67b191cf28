package com.pritatec.launcher.receiver;

/**
 * The tools broadcast that the float service sends: {@link ToolsReceiver} takes it and stores the
 * switcher's status from its "switcher_status" extra.
 */
public class ActionConstants {
	public static final String ACTION = ToolsReceiver.actionToolsSet;
	public static final String EXTRA_TYPE = ToolsReceiver.extraName;
	public static final String TYPE_SWITCHER = ToolsReceiver.setSwitcherStatus;
}
