/*
 * Brings the Launcher activity to the front and then finishes at once, so this activity never
 * shows its own screen.
 */
package com.pritatec.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pritatec.launcher.Launcher;

public class VirtualLauncherActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent i = new Intent(this, Launcher.class);
		i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		startActivity(i);
		finish();
	}
}
