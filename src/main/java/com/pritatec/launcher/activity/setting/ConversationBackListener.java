package com.pritatec.launcher.activity.setting;

import android.view.View;

/**
 * Back button of the feedback conversation: closes the screen.
 */
class ConversationBackListener implements View.OnClickListener {
	final ConversationActivity activity;

	ConversationBackListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
