package com.sohu.newsclientshare;

import android.app.Activity;

/**
 * Stand-in for the news app's screen ShareDetailActivity, which the kit's WeChat entry tells of a finished
 * share; the screen is not in this tree and nothing starts it.
 */
public class ShareDetailActivity extends Activity {

	/** Told that a share from this screen succeeded. */
	public void Share_scc() {
	}
}
