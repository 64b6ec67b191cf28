/*
 * Sends the text typed in the conversation screen as a user reply. Blank input only raises a
 * toast. Otherwise the box is cleared, the reply is added to the activity's conversation, the
 * activity refreshes its UI, the keyboard is hidden and a sent toast appears.
 */
package com.pritatec.launcher.activity.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

import com.pritatec.launcher.R;
import com.pritatec.launcher.util.ToastUtil;

class ConversationSendListener implements OnClickListener {
	final ConversationActivity activity;

	ConversationSendListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String input = activity.contentEdit.getEditableText().toString()
				.trim();
		// The trim runs first, so input made only of spaces counts as empty and nothing is sent or
		// cleared.
		if (TextUtils.isEmpty(input)) {
			ToastUtil.showToastRes(activity, R.string.fb_send_emptytips)
					.show();
			return;
		}
		activity.contentEdit.getEditableText().clear();
		activity.conversation.addUserReply(input);
		activity.setupSystemUi();
		InputMethodManager inputMethod = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethod != null) {
			inputMethod.hideSoftInputFromWindow(
					activity.contentEdit.getWindowToken(), 0);
		}
		ToastUtil.showToastText(
				activity,
				activity.getString(R.string.umeng_fb_send_msg)).show();
	}

}
