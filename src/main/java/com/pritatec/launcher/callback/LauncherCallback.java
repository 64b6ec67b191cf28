/*
 * Callback through which a Launcher reports being shown, hidden or switched, each with animated
 * and small flags, and its scroll progress.
 */
package com.pritatec.launcher.callback;

import com.pritatec.launcher.Launcher;

public interface LauncherCallback{
	public void onShow(Launcher launcher,boolean animated,boolean small);
	public void onHide(Launcher launcher,boolean animated,boolean small);
	public void onSwitch(Launcher launcher,boolean animated,boolean small);
	public void onScrollProgress(Launcher launcher,float progress);
}
