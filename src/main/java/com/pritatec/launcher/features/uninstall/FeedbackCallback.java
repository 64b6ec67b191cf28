/*
 * Finishes the uninstall feedback request. Both outcomes first dismiss the fragment's progress
 * dialog; then, only while the fragment still has its activity, they show the thanks screen or a
 * failure toast.
 */
package com.pritatec.launcher.features.uninstall;

import com.network.http.client.HttpClient2;
import com.pritatec.launcher.R;
import com.pritatec.launcher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to the uninstall feedback: on success shows the thanks screen, otherwise says
 * the sending failed.
 */
class FeedbackCallback implements HttpClient2.Callback {
	final UninstallFbFragment fragment;

	FeedbackCallback(UninstallFbFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object tag, String data) {
		// Dismissed before the activity check, so the dialog goes away even when there is no
		// screen left to update.
		fragment.progressDialog.dismiss();
		if (fragment.activity == null) {
			return;
		}
		try {
			// A success value of false, a reply without a boolean success field, or text that is
			// not JSON all fall through to the service-failure toast.
			if (new JSONObject(data).getBoolean("success")) {
				fragment.activity.showThanksFragment();
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ToastUtil.showToastRes(fragment.activity, R.string.service_fail).show();
	}

	@Override
	public void onError(Object tag, int code, int messageRes, String msg) {
		fragment.progressDialog.dismiss();
		if (fragment.activity != null) {
			ToastUtil.showToastRes(fragment.activity, R.string.socket_fail).show();
		}
	}
}
