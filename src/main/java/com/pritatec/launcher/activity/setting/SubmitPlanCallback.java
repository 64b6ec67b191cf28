/*
 * Takes the reply to an optimization-plan vote and either thanks the user and closes the screen,
 * or shows an error and re-enables the submit button.
 */
package com.pritatec.launcher.activity.setting;

import android.view.View;

import com.network.http.client.HttpClient2;
import com.pritatec.launcher.R;
import com.pritatec.launcher.util.NetworkUtil;
import com.pritatec.launcher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to an optimization-plan vote: on success thanks the user and closes the
 * screen; otherwise says what failed and lets the user send again.
 */
class SubmitPlanCallback implements HttpClient2.Callback {
	final OptimizationPlanActivity activity;

	SubmitPlanCallback(OptimizationPlanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object tag, String response) {
		// The spinner is hidden before the reply is read, so it goes away on both success and
		// failure.
		activity.loadingView.setVisibility(View.GONE);
		try {
			// getBoolean throws when "success" is missing or not a boolean, so such replies and
			// unparsable bodies fall through to the failure toast.
			if (new JSONObject(response).getBoolean("success")) {
				ToastUtil.showToastRes(activity, R.string.submit_success_hint).show();
				activity.finish();
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ToastUtil.showToastText(activity, activity.getString(R.string.service_fail)).show();
		activity.submitButton.setEnabled(true);
	}

	@Override
	public void onError(Object tag, int code, int messageRes, String msg) {
		// The network check picks the message: a working connection means the request itself
		// failed, and none means the device is offline.
		if (NetworkUtil.isNetworkAvailable(activity)) {
			ToastUtil.showToastText(activity, activity.getString(R.string.socket_fail)).show();
		} else {
			ToastUtil.showToastText(activity, activity.getString(R.string.no_net)).show();
		}
		activity.submitButton.setEnabled(true);
		activity.loadingView.setVisibility(View.GONE);
	}
}
