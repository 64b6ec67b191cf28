/*
 * Activity that only runs the base onCreate and sets no content view.
 */
package com.pritatec.launcher.activity;

import android.os.Bundle;

public class WallpaperOneKeyActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
