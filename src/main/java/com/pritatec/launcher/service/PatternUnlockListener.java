package com.pritatec.launcher.service;

import com.pritatec.launcher.screen.lockscreen.LocusPassWordView;

/**
 * Opens the lock screen when the drawn pattern matches the stored one, and clears a wrong one.
 */
class PatternUnlockListener implements LocusPassWordView.OnPasswordListener {

	private final LockScreenService service;
	private final LocusPassWordView view;

	PatternUnlockListener(LockScreenService service, LocusPassWordView view) {
		this.service = service;
		this.view = view;
	}

	@Override
	public void onPasswordEntered(String password) {
		if (view.checkPassword(password)) {
			service.finishUnlock();
		} else {
			view.resetDelayed(500L);
		}
	}
}
