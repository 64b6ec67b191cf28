/*
 * Handles digit-key taps for the numeric search. It appends the digit to the layout's query buffer
 * and shows only the tail of the query that fits the edit field. Setting that text fires the
 * layout's text watcher, which posts the search.
 */
package com.pritatec.launcher.search;

import android.view.View;

import com.pritatec.launcher.R;

class KeyboardClickListener implements View.OnClickListener {
	final SearchViewLayout layout;

	KeyboardClickListener(SearchViewLayout layout) {
		this.layout = layout;
	}

	/** {@inheritDoc} */
	@Override
	public void onClick(View v) {
		// Stays 1 for the 0-or-1 key, which has no case below.
		int number = 1;
		// The check runs before appending, so the query grows to at most 21 digits: at length 20
		// one more digit is added, and at 21 taps are ignored.
		if (layout.query.length() > 20) {
			return;
		}
		switch (v.getId()) {
		case R.id.keybtn_2:
			number = 2;
			break;

		case R.id.keybtn_3:
			number = 3;
			break;

		case R.id.keybtn_4:
			number = 4;
			break;

		case R.id.keybtn_5:
			number = 5;
			break;

		case R.id.keybtn_6:
			number = 6;
			break;

		case R.id.keybtn_7:
			number = 7;
			break;

		case R.id.keybtn_8:
			number = 8;
			break;

		case R.id.keybtn_9:
			number = 9;
			break;

		}
		layout.query.append(number);

		float keyEditLength = (float) (layout.keyboardEditView.getWidth() - layout.editText.getLeft() - 2);

		float elementWidth = layout.editText.getPaint().measureText("8");

		// For example, a 300 px edit row, a field left of 20 and a 20 px wide "8" give 278 / 20 =
		// 13 visible digits; a 15-digit query then shows characters 2 to 15.
		layout.visibleCharCount = (int) (keyEditLength / elementWidth);
		if (layout.query.length() <= layout.visibleCharCount) {
			layout.editText.setText(layout.substringOf(0, layout.query, layout.query.length()));
		} else {
			layout.editText.setText(layout.substringOf(Math.max(0, layout.query.length() - layout.visibleCharCount), layout.query, layout.query.length()));
		}
	}
}
