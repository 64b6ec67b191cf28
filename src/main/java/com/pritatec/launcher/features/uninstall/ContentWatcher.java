/*
 * Shows the text-limit toast when a change leaves the watched text at exactly 50 characters; the
 * before and after callbacks are empty.
 */
package com.pritatec.launcher.features.uninstall;

import android.text.Editable;
import android.text.TextWatcher;

import com.pritatec.launcher.R;
import com.pritatec.launcher.util.ToastUtil;

/**
 * Watches the uninstall form's contact field and says so when it reaches its 50 characters.
 */
class ContentWatcher implements TextWatcher {
	final UninstallFbFragment fragment;

	ContentWatcher(UninstallFbFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		// Equality, not a threshold: going from 49 to 50 characters fires, and so does deleting
		// from 51 to 50, while a paste from 45 to 55 stays silent.
		if (text.length() == 50) {
			ToastUtil.showToastRes(fragment.getActivity(), R.string.fb_text_limit).show();
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}
}
