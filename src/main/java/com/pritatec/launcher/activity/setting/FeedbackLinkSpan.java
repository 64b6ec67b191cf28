/*
 * Clickable text span that, when tapped, passes a fixed key string to the feedback activity's
 * openQqContact.
 */
package com.pritatec.launcher.activity.setting;

import android.text.style.ClickableSpan;
import android.view.View;

class FeedbackLinkSpan extends ClickableSpan {
	final FeedbackActivity activity;

	FeedbackLinkSpan(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openQqContact("FTn34EjqEr-9J9i396o-PaXwdAXc-5E4");
	}
}
