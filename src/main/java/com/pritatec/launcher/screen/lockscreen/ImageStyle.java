/*
 * Plugs a pattern pad into CodeStyle: createPad builds a light-themed LocusPassWordView and
 * registers this class, so each finished pattern reaches onCode; check and save delegate to that
 * pad, so createPad must run first.
 */
package com.pritatec.launcher.screen.lockscreen;

import android.content.Context;
import android.view.View;

import com.pritatec.launcher.screen.lockscreen.data.LockScreenSettings;

/**
 * Sets the unlock pattern drawn over the 3x3 dots.
 */
public class ImageStyle extends CodeStyle implements LocusPassWordView.OnPasswordListener {

	private LocusPassWordView pad;

	@Override
	View createPad(Context context) {
		pad = new LocusPassWordView(context);
		pad.setLightTheme(true);
		pad.setListener(this);
		return pad;
	}

	@Override
	boolean check(String code) {
		return pad.checkPassword(code);
	}

	@Override
	void save(String code) {
		pad.savePassword(code);
	}

	@Override
	void clearPad() {
		// Resets the drawn pattern after 500 ms rather than at once.
		pad.resetDelayed(500L);
	}

	@Override
	int lockType() {
		return LockScreenSettings.TYPE_IMAGE;
	}

	@Override
	public void onPasswordEntered(String password) {
		onCode(password);
	}
}
