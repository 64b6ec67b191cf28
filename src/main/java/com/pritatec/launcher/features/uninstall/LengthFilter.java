package com.pritatec.launcher.features.uninstall;

import android.text.InputFilter;

/**
 * Keeps the uninstall form's contact field to 50 characters.
 */
class LengthFilter extends InputFilter.LengthFilter {
	final UninstallFbFragment fragment;

	LengthFilter(UninstallFbFragment fragment) {
		super(50);
		this.fragment = fragment;
	}
}
