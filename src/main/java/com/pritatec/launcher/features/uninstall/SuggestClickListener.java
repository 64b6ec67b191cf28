package com.pritatec.launcher.features.uninstall;

import android.view.View;

import com.pritatec.launcher.R;

/**
 * Clicks of the uninstall feedback form: cancel goes back, submit sends, and a suggestion button
 * becomes the one chosen option (a second click on it clears the choice).
 */
class SuggestClickListener implements View.OnClickListener {
	final UninstallFbFragment fragment;

	SuggestClickListener(UninstallFbFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_cancel) {
			fragment.goBack();
			return;
		}
		if (id == R.id.btn_submit) {
			fragment.submit();
			return;
		}
		for (int i = 0; i < 8; i++) {
			int checkId = fragment.getResources().getIdentifier("uninstall_feedback_suggest_check_" + (i + 1), "id",
					fragment.getActivity().getPackageName());
			if (id == checkId) {
				boolean choose = fragment.selectedOption != i;
				fragment.setSuggestChecked(i, choose);
				fragment.selectedOption = choose ? i : -1;
				return;
			}
		}
	}
}
