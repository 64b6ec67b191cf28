/*
 * Each request for a font page gets its own callback that holds the tab and page index it was made
 * for. A reply therefore lands in a package tagged with those indices. Both outcomes build a
 * TypeFacePackage and hand it to that tab's page through showPackage. A failure travels as the
 * error flag plus a message resource, not as a separate call.
 */
package com.pritatec.launcher.theme.view;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.network.http.client.HttpClient2;
import com.pritatec.launcher.R;
import com.pritatec.launcher.theme.model.TypeFaceInfo;
import com.pritatec.launcher.theme.model.TypeFacePackage;

import java.util.ArrayList;

/** Hands one page of a server font list to the font tab's page it was asked for. */
class FontListCallback implements HttpClient2.Callback {
	private final ThemeDesktopPage owner;
	private final int tabIndex;
	private final int pageIndex;

	FontListCallback(ThemeDesktopPage owner, int tabIndex, int pageIndex) {
		this.owner = owner;
		this.tabIndex = tabIndex;
		this.pageIndex = pageIndex;
	}

	private TypeFacePackage newPackage() {
		TypeFacePackage result = new TypeFacePackage();
		result.position = tabIndex;
		result.page_index = pageIndex;
		result.list = new ArrayList<TypeFaceInfo>();
		return result;
	}

	@Override
	public void onSuccess(Object tag, String data) {
		TypeFacePackage result = newPackage();
		try {
			Gson gson = new Gson();
			// The body is expected to be {"fonts": [...]}. A non-object body, a missing fonts
			// array or an entry Gson cannot map throws a RuntimeException, which flags the package
			// as an error. Fonts parsed before the failure stay in the list.
			for (JsonElement font : JsonParser.parseString(data).getAsJsonObject().getAsJsonArray("fonts")) {
				result.list.add(gson.fromJson(font, TypeFaceInfo.class));
			}
		} catch (RuntimeException e) {
			result.isError = true;
			result.errorType = R.string.service_fail;
		}
		owner.pageFor(tabIndex).showPackage(result);
	}

	@Override
	public void onError(Object tag, int code, int messageRes, String msg) {
		TypeFacePackage result = newPackage();
		result.isError = true;
		result.errorType = messageRes != 0 ? messageRes : R.string.service_fail;
		owner.pageFor(tabIndex).showPackage(result);
	}
}
