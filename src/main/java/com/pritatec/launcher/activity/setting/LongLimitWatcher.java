/*
 * Text watcher that keeps the feedback submit button in step with the text and shows a limit toast
 * at 500 characters.
 */
package com.pritatec.launcher.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;

import com.pritatec.launcher.R;
import com.pritatec.launcher.util.ToastUtil;

class LongLimitWatcher implements TextWatcher {
	final FeedbackActivity activity;

	LongLimitWatcher(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Empty text leaves the button decision to updateSubmitState; any text enables submit
		// directly.
		if (editable.length() == 0) {
			activity.updateSubmitState();
		} else {
			activity.submitButton.setEnabled(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int j,
			int k) {
	}

	@Override
	public void onTextChanged(CharSequence text, int i, int j, int k) {
		// Only a length of exactly 500 toasts: typing the 500th character warns, but a paste that
		// jumps from 490 to 510 does not.
		if (text.length() == 500) {
			ToastUtil.showToastRes(activity.self,
					R.string.fb_text_limit).show();
		}
	}

}
