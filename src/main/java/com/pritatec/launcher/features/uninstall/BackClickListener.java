package com.pritatec.launcher.features.uninstall;

import android.view.View;

/**
 * Back button of an uninstall screen: steps back through the fragment's own goBack.
 */
class BackClickListener implements View.OnClickListener {
	final AbsFragment fragment;

	BackClickListener(AbsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.goBack();
	}
}
