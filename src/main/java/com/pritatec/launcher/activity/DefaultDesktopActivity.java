/*
 * Shows a bottom panel that invites the user to set the default launcher, sliding it in on
 * creation and out when closed. The set button opens ResolveActivity and finishes at once. Back
 * and the close button instead play the exit animation and hand its end to HideAnimationListener.
 */
package com.pritatec.launcher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pritatec.launcher.R;

public class DefaultDesktopActivity extends BaseActivity implements View.OnClickListener {

	private View desktopLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_launcher_main);
		findViewById(R.id.set_default_launcher).setOnClickListener(this);
		findViewById(R.id.default_launcher_close).setOnClickListener(this);
		desktopLayout = findViewById(R.id.default_desktop_layout);
		slideIn();
	}

	/**
	 * Passing 0 for both transitions removes the window animation, so only the view slide
	 * animations are seen.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	private void slideIn() {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.apps_buttom_in);
		desktopLayout.startAnimation(anim);
	}

	/**
	 * 播放退出动画
	 */
	private void slideOut() {
		Animation a = AnimationUtils.loadAnimation(this, R.anim.apps_buttom_out);
		a.setAnimationListener(new HideAnimationListener(this));
		desktopLayout.startAnimation(a);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back is consumed here so the base class does not finish the activity before the exit
		// animation plays.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            slideOut();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.set_default_launcher) {
			startActivity(new Intent(this, ResolveActivity.class));
			finish();
		} else if (v.getId() == R.id.default_launcher_close) {
			slideOut();
		}
	}

}
