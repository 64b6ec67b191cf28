/*
 * Reads the server's reply to the creator application and either hands off to the activity's
 * finish step or restores the form so it can be sent again.
 */
package com.pritatec.launcher.activity;

import android.graphics.Color;

import com.network.http.client.HttpClient2;
import com.pritatec.launcher.R;
import com.pritatec.launcher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer to the creator application: accepted ({"success": true}) finishes the
 * screen's upload; otherwise the message is shown and the form can be sent again.
 */
class SubmitCallback implements HttpClient2.Callback {
    final UserApplyActivity activity;

    SubmitCallback(UserApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object tag, String data) {
        String message = null;
        try {
            JSONObject json = new JSONObject(data);
            // optBoolean gives false when the key is missing or not a boolean, so such replies
            // count as failures.
            if (json.optBoolean("success")) {
                activity.scheduleFinish();
                return;
            }
            // A missing message leaves null, as does an unparsable body, and fail then shows the
            // generic service-failure text.
            message = json.optString("message", null);
        } catch (JSONException e) {
        }
        fail(message);
    }

    @Override
    public void onError(Object tag, int code, int messageRes, String msg) {
        // A zero messageRes means no resource, so the generic text is shown and msg is not.
        fail(activity.getString(messageRes != 0 ? messageRes : R.string.service_fail));
    }

    private void fail(String message) {
        ToastUtil.makeText(message != null ? message : activity.getString(R.string.service_fail)).show();
        // Undoes the form's in-progress state so the user can submit again.
        activity.setFormEnabled(true);
        activity.submitButton.setText(R.string.apply_submit);
        activity.submitButton.setClickable(true);
        activity.submitButton.setBackgroundColor(Color.parseColor("#0E86FF"));
    }
}
