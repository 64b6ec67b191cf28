package com.sohu.newsclientshare;

import android.app.Activity;

/**
 * Stand-in for the news app's web news screen, which the kit's WeChat entry tells of a finished
 * share of a hot-site page; the screen is not in this tree and nothing starts it.
 */
public class H5ActivityNewsContent extends Activity {

	/** Whether the page shown is a hot-site page. */
	public boolean ifH5HotSiteNews;

	/** Told that a share from this screen succeeded. */
	public void Share_scc() {
	}
}
