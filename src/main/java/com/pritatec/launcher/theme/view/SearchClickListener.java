package com.pritatec.launcher.theme.view;

import android.view.View;
import android.widget.TextView;

/** A tapped row of earlier searches searches its word again. */
class SearchClickListener implements View.OnClickListener {
	private final TypeFaceSearchPage page;

	SearchClickListener(TypeFaceSearchPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.submitSearch(((TextView) v).getText().toString());
	}
}
