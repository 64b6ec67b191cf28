/*
 * Hands one server page of themes to the shop tab's operator as a ThemeListResult, in every case,
 * success or failure. The JSON "themes" array is read with Gson into ThemeInfo items. When a
 * filters array is passed in, the same pass also records where each new "created" date starts,
 * keyed by list position. Those keys are written into the caller's own array, so they add up
 * across pages.
 */
package com.pritatec.launcher.theme.view;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.network.http.client.HttpClient2;
import com.pritatec.launcher.R;
import com.pritatec.launcher.theme.model.ThemeInfo;
import com.pritatec.launcher.theme.model.ThemeListResult;

import java.util.ArrayList;

/**
 * Hands one page of a server theme list to the shop's operator; where filters are asked for, a
 * theme whose "created" date differs from the one before it starts a section under that date.
 */
class ThemeListCallback implements HttpClient2.Callback {
	private final ThemeShopPage page;
	private final int tabIndex;
	/**
	 * List position of this page's first theme, which ThemeShopPage passes as pageIndex *
	 * pageSize; section keys count up from it.
	 */
	private final int firstPosition;
	/**
	 * Section dates keyed by list position, shared with the caller and filled in place; null means
	 * no sections are built.
	 */
	private final SparseArray<String> filters;

	ThemeListCallback(ThemeShopPage page, int tabIndex, int firstPosition, SparseArray<String> filters) {
		this.page = page;
		this.tabIndex = tabIndex;
		this.firstPosition = firstPosition;
		this.filters = filters;
	}

	@Override
	public void onSuccess(Object tag, String data) {
		ThemeListResult result = new ThemeListResult();
		result.tabIndex = tabIndex;
		result.list = new ArrayList<ThemeInfo>();
		try {
			JsonArray themes = JsonParser.parseString(data).getAsJsonObject().getAsJsonArray("themes");
			Gson gson = new Gson();
			String last = null;
			// Starts from the date of the highest-keyed section. A page whose first theme carries
			// on the previous page's date therefore opens no new section.
			for (int i = 0; filters != null && i < filters.size(); i++) {
				last = filters.valueAt(i);
			}
			for (JsonElement element : themes) {
				JsonObject theme = element.getAsJsonObject();
				if (filters != null && theme.has("created")) {
					String created = theme.get("created").getAsString();
					if (!created.equals(last)) {
						// With firstPosition 20, a last section dated A and themes dated A, A, B,
						// only the third theme adds a section, at key 22 with date B.
						filters.put(firstPosition + result.list.size(), created);
						last = created;
					}
				}
				result.list.add(gson.fromJson(theme, ThemeInfo.class));
			}
		} catch (RuntimeException e) {
			// Any parse failure, a missing "themes" array among them, marks the page as failed;
			// themes read before the failure stay in the list.
			result.isError = true;
			result.errorType = R.string.service_fail;
		}
		page.operator.setItem(result);
	}

	@Override
	public void onError(Object tag, int code, int messageRes, String msg) {
		ThemeListResult result = new ThemeListResult();
		result.tabIndex = tabIndex;
		result.isError = true;
		// A messageRes of 0 carries no message, so the generic service failure text is used
		// instead.
		result.errorType = messageRes != 0 ? messageRes : R.string.service_fail;
		page.operator.setItem(result);
	}
}
