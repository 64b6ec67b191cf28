package com.pritatec.launcher.service;

import android.view.View;

/**
 * The keypad's cancel key takes the code entry away and goes back to the slide.
 */
class PasswordCancelListener implements View.OnClickListener {

	private final LockScreenService service;

	PasswordCancelListener(LockScreenService service) {
		this.service = service;
	}

	@Override
	public void onClick(View v) {
		service.hidePasswordView();
	}
}
