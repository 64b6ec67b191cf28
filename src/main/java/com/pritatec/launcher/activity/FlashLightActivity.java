/*
 * Adds nothing to the base activity: onCreate only calls super and sets no layout.
 */
package com.pritatec.launcher.activity;

import android.os.Bundle;

public class FlashLightActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
