/*
 * Shows the text-limit toast when a change leaves the watched text at exactly 500 characters; the
 * before and after callbacks do nothing.
 */
package com.pritatec.launcher.features.uninstall;

import android.text.Editable;
import android.text.TextWatcher;

import com.pritatec.launcher.R;
import com.pritatec.launcher.util.ToastUtil;

/**
 * Watches the uninstall form's content field and says so when it reaches its 500 characters.
 */
class ContactWatcher implements TextWatcher {
	final UninstallFbFragment fragment;

	ContactWatcher(UninstallFbFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		// Only an exact match fires: typing the 500th character or deleting down from 501 to 500
		// does, but a paste that jumps from 490 to 510 does not.
		if (text.length() == 500) {
			ToastUtil.showToastRes(fragment.getActivity(), R.string.fb_text_limit).show();
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}
}
