/*
 * Activity that only shows the test_main layout.
 */
package com.pritatec.launcher.test;

import android.app.Activity;
import android.os.Bundle;

import com.pritatec.launcher.R;

public class TestActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_main);
	}
	
}
