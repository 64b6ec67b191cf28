/*
 * Builder contract: withApps takes the app list and returns a builder, so calls can be chained.
 */
package com.pritatec.launcher;

import java.util.ArrayList;

import com.pritatec.launcher.apps.AppInfo;

public interface AppListBuilder {

    AppListBuilder withApps(ArrayList<AppInfo> aviAppInfos);
}
