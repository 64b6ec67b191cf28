package com.pritatec.launcher.activity.setting;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.EditText;

class EditTouchListener implements OnTouchListener {
	final FeedbackActivity activity;

	EditTouchListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// The keyboard opens on finger release, and only when it is not already showing.
		if (motionEvent.getAction() == MotionEvent.ACTION_UP && !activity.keyboardShown) {
			activity.showKeyboard((EditText) view);
		}
		// Returns false so the EditText still handles the touch itself.
		return false;
	}

}
