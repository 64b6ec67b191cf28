/*
 * Turns a search suggestion HTTP response into the browser input box's suggestion list. On each
 * success a new list replaces activity.suggestions and is handed to tipsAdapter. The list stays
 * empty for empty data, for a status other than 1, or for a missing baidu_suggestions array.
 * Errors change nothing.
 */
package com.pritatec.launcher.activity;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SuggestionResponseHandler implements com.network.http.client.HttpClient2.Callback {

	final BroswerInputBoxActivity activity;

	SuggestionResponseHandler(BroswerInputBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object tag, String data) {
		try {
			// The list is replaced before parsing, so even a failed parse leaves suggestions as a
			// fresh empty list.
			activity.suggestions = new ArrayList<String>();

			if (!TextUtils.isEmpty(data)) {

				JSONObject resultObj = new JSONObject(data);
				if (resultObj.has("status")
						&& resultObj.getInt("status") == 1
						&& resultObj.has("baidu_suggestions")) {

					JSONArray dataArr = resultObj.getJSONArray("baidu_suggestions");

					for (int i = 0; i < dataArr.length(); i++) {
						activity.suggestions.add(dataArr.getString(i));
					}
				}
			}

			activity.tipsAdapter.updateData(activity.suggestions);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Object tag, int code, int messageRes, String msg) {

	}
}
