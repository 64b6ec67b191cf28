package com.pritatec.launcher.receiver;

/**
 * Broadcast actions the launcher sends.
 */
public final class LauncherActions {
    /** Sent when the user confirms a power-saving mode; the extra "power_type" holds it (1 to 3). */
    public static final String ACTION_POWER_CHANGE = "com.pritatec.launcher.action_power_change";

    private LauncherActions() {
    }
}
