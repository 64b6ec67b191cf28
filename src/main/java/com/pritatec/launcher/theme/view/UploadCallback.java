/*
 * Ends an upload started by UploadProgressView. A server success shows a toast, sets RESULT_OK and
 * closes the upload screen, and the uploads pages' 1005 handlers take that result as their cue to
 * reload. Any other answer removes the progress cover and shows a toast with the best message at
 * hand.
 */
package com.pritatec.launcher.theme.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.network.http.client.HttpClient2;
import com.pritatec.launcher.R;
import com.pritatec.launcher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** Hears the answer to an upload ({"success", "message", "id"}) for its progress cover. */
class UploadCallback implements HttpClient2.Callback {
    final UploadProgressView view;

    UploadCallback(UploadProgressView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(Object tag, String data) {
        String message = null;
        boolean success = false;
        try {
            JSONObject json = new JSONObject(data);
            success = json.optBoolean("success");
            // A missing "message" reads as null, so the fixed failure text is shown.
            message = json.optString("message", null);
        } catch (JSONException e) {
            // Unreadable JSON counts as a failure with no server message.
            success = false;
        }
        if (success) {
            ToastUtil.showToastRes(view.getContext(), R.string.upload_success).show();
            view.activity.setResult(Activity.RESULT_OK);
            view.activity.finish();
        } else {
            fail(message);
        }
    }

    @Override
    public void onError(Object tag, int code, int messageRes, String msg) {
        // A message resource takes precedence over the raw message string.
        fail(messageRes != 0 ? view.getContext().getString(messageRes) : msg);
    }

    private void fail(String message) {
        // Removing the cover frees the form beneath for another try; the parent check skips a
        // cover that is already gone.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ToastUtil.showToastText(view.getContext(), message != null ? message
                : view.getContext().getString(R.string.upload_fail)).show();
    }
}
