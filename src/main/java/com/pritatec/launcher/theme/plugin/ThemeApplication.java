/*
 * Application class whose name PluginLoader writes into ApplicationInfo, so makeApplication
 * creates an instance of it for the theme.
 */
package com.pritatec.launcher.theme.plugin;

import android.app.Application;

public class ThemeApplication extends Application {
	
}
