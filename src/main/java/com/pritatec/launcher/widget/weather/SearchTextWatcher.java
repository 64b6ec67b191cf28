/*
 * Switches SearchCityActivity between its recommendation grid and its search results as the search
 * text changes. Every change queries CityDao and writes the results into the activity's fields.
 */
package com.pritatec.launcher.widget.weather;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/** The watcher for editting search input. */
class SearchTextWatcher implements TextWatcher {

	final SearchCityActivity activity;

	SearchTextWatcher(SearchCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Removes a newline typed at the end, so "Ab\n" becomes "Ab"; only the last character is
		// checked.
		if (s.length() > 0 && s.charAt(s.length() - 1) == '\n') {
			s.delete(s.length() - 1, s.length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int count, int after) {
		// Keeps the cursor at the end of the text after each change.
		activity.searchEditText.setSelection(activity.searchEditText.length());

		if (charSequence == null || charSequence.length() == 0 || TextUtils.isEmpty(charSequence.toString().trim())) {// 为空，显示推荐城市
			activity.searchResultList.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.GONE);
			activity.recommendLayout.setVisibility(View.VISIBLE);
		} else {
			activity.keyword = charSequence.toString().trim();
			activity.emptyView.setVisibility(View.GONE);
			activity.searchResultList.setVisibility(View.VISIBLE);
			activity.recommendLayout.setVisibility(View.GONE);
			activity.cityResults.clear();
			// A letters-only keyword searches English names in lower case: " Ab " is trimmed to
			// "Ab" and searched as "ab". Anything else is searched by name as typed.
			if (activity.isAlphabetic(activity.keyword)) {
				activity.cityResults = CityDao.getInstance().searchByEnglishName(activity.keyword.toLowerCase());
			} else {
				activity.cityResults = CityDao.getInstance().searchByName(activity.keyword);
			}
			activity.searchResultList.setAdapter(activity.resultAdapter);
			activity.resultAdapter.setCities(activity.cityResults);
			activity.resultAdapter.notifyDataSetChanged();
			if (activity.cityResults.size() != 0) {
				// An empty result instead shows emptyView over the list.
				activity.searchResultList.setSelection(0); // 默认都选上面的第一个，不用人为选择
			} else {
				activity.emptyView.setVisibility(View.VISIBLE);
			}
		}
	}
}
