/*
 * Handles the feedback submit response. On success it stores four counts on the feedback activity,
 * shows the plan dialog and logs an event. A false flag or bad JSON gives a service-failure toast,
 * and a request error toasts according to network state and re-enables submit. The loading view is
 * hidden on every path.
 */
package com.pritatec.launcher.activity.setting;

import android.view.View;

import com.network.http.client.HttpClient2;
import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.ui.dialog.FeedbackDialog;
import com.pritatec.launcher.util.NetworkUtil;
import com.pritatec.launcher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class OptimizationSubmitCallback implements HttpClient2.Callback {
	final FeedbackActivity activity;

	OptimizationSubmitCallback(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object token, String response) {
		try {
			JSONObject json = new JSONObject(response);
			// A missing success key throws JSONException and ends in the catch toast.
			if (json.getBoolean("success")) {
				activity.suggestionIds = new int[4];
				// Counts are read from a nested optimize object when present, otherwise from the
				// top level. isNull is also true for absent keys, so a missing count stays 0.
				if (!json.isNull("optimize")) {
					json = json.getJSONObject("optimize");
				}
				if (!json.isNull("topic_count")) {
					// Slots 0 to 3 are positional: OptimizationPlanActivity pairs slot i with its
					// i-th suggestion.
					activity.suggestionIds[0] = json.getInt("topic_count");
				}
				if (!json.isNull("play_count")) {
					activity.suggestionIds[1] = json.getInt("play_count");
				}
				if (!json.isNull("desktop_count")) {
					activity.suggestionIds[2] = json.getInt("desktop_count");
				}
				if (!json.isNull("new_func_count")) {
					activity.suggestionIds[3] = json.getInt("new_func_count");
				}
				showPlanDialog();
				activity.setupSystemUi();
				EventTracker.logEventRes(activity,
						R.string.umeng_feedback_Submit_click);
			} else {
				ToastUtil.showToastText(activity.self,
						activity.getString(R.string.service_fail))
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.showToastText(activity.self,
					activity.getString(R.string.service_fail)).show();
		}
		activity.loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onError(Object token, int errorCode, int statusCode,
			String message) {
		if (NetworkUtil.isNetworkAvailable(activity.self)) {
			ToastUtil.showToastText(activity.self,
					activity.getString(R.string.socket_fail)).show();
		} else {
			ToastUtil.showToastText(activity.self,
					activity.getString(R.string.no_net)).show();
		}
		activity.submitButton.setEnabled(true);
		activity.loadingView.setVisibility(View.GONE);
	}

	private void showPlanDialog() {
		// Without window focus no dialog is shown, so FinishOnDismissListener never runs and the
		// activity stays open.
		if (activity.hasWindowFocus()) {
			FeedbackDialog feedbackDialog = new FeedbackDialog(
					activity);
			feedbackDialog
					.setSubmitListener(new OptimizationPlanClickListener(this,
							feedbackDialog));
			feedbackDialog.setOnDismissListener(new FinishOnDismissListener(
					this));
			feedbackDialog.show();
		}
	}
}
