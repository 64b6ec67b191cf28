/*
 * Main-thread handler for SearchCityActivity. Its one handled code, 3, redraws the search result
 * list; any other code is ignored.
 */
package com.pritatec.launcher.widget.weather;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler {

  final SearchCityActivity activity;

	SearchHandler(SearchCityActivity activity) {
    this.activity = activity;
  }

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 3:
			if(activity.resultAdapter != null) {
				activity.resultAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
}
