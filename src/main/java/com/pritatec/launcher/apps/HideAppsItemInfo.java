package com.pritatec.launcher.apps;

/**
 * An app icon inside the hidden-apps folder (container -103).
 */
public class HideAppsItemInfo extends ShortcutInfo {

    public HideAppsItemInfo() {
        itemType = 0;
    }

    /** The component, as a string that identifies the app in the folder lists. */
    public String getKey() {
        return intent.getComponent().flattenToString();
    }
}
