package com.pritatec.launcher.service;

import com.pritatec.launcher.screen.lockscreen.DigitPassWordView;

/**
 * Opens the lock screen when the entered code matches the stored one, and clears a wrong code.
 */
class DigitUnlockListener implements DigitPassWordView.PasswordListener {

	private final LockScreenService service;
	private final DigitPassWordView view;

	DigitUnlockListener(LockScreenService service, DigitPassWordView view) {
		this.service = service;
		this.view = view;
	}

	@Override
	public void onPasswordEntered(String password) {
		if (view.checkPassword(password)) {
			service.finishUnlock();
		} else {
			view.clearAfter(300L);
		}
	}

	@Override
	public void onLengthChanged(int length) {
	}
}
