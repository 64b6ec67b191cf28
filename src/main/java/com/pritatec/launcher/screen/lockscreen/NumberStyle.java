/*
 * Plugs a digit pad into CodeStyle: createPad builds a DigitPassWordView and registers this class
 * for finished codes, which go to onCode, and for key clicks; check and save delegate to the pad,
 * so createPad must run first.
 */
package com.pritatec.launcher.screen.lockscreen;

import android.content.Context;
import android.view.View;

import com.pritatec.launcher.screen.lockscreen.data.LockScreenSettings;

/**
 * Sets the 4-digit unlock code on the number pad.
 */
public class NumberStyle extends CodeStyle implements DigitPassWordView.PasswordListener, View.OnClickListener {

	private DigitPassWordView pad;

	@Override
	View createPad(Context context) {
		pad = new DigitPassWordView(context);
		pad.setListener(this);
		pad.setKeyClickListener(this);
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
		// Clears the pad after a 300 ms delay.
		pad.clearAfter(300L);
	}

	@Override
	int lockType() {
		return LockScreenSettings.TYPE_NUMBER;
	}

	@Override
	public void onPasswordEntered(String password) {
		onCode(password);
	}

	/**
	 * Length changes need no response here; only a complete code is acted on.
	 */
	@Override
	public void onLengthChanged(int length) {
	}

	/** The pad's cancel key leaves the page. */
	@Override
	public void onClick(View v) {
		done();
	}
}
