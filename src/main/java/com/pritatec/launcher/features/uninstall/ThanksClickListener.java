package com.pritatec.launcher.features.uninstall;

import android.view.View;

import com.pritatec.launcher.R;

/**
 * Buttons of the thanks screen: "yes" goes on to uninstall the launcher, "no" keeps it and closes
 * the uninstall screen.
 */
class ThanksClickListener implements View.OnClickListener {
	final UninstallThanksFragment fragment;

	ThanksClickListener(UninstallThanksFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.uninstall_yes) {
			UninstallRequest.start(fragment.getActivity());
		} else {
			fragment.getActivity().finish();
		}
	}
}
