/*
 * Base for title-less dialogs whose layouts must contain an OK and a cancel button with fixed ids.
 * After content is set, onContentChanged looks up both buttons and makes cancel dismiss the dialog
 * by default. Subclasses then replace listeners or labels through the protected setters, which
 * only work after setContentView. show() does nothing unless the owning activity has window focus.
 */
package com.pritatec.launcher.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pritatec.launcher.R;

public class CommonDialog extends Dialog {
	private View.OnClickListener dismissListener = new DismissClickListener(this);
	private Button okButton;
	protected Context context;
	private Button cancelButton;

	public CommonDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		// Window features must be requested before content is added, so this call sits in the
		// constructor ahead of any subclass setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// Dialog calls this after each setContentView, so the buttons are looked up again whenever
		// content is replaced. A layout missing either id fails here with a RuntimeException.
		okButton = (Button) findViewById(R.id.common_dialog_btn_ok);
		if (okButton == null) {
			throw new RuntimeException("Your content must have a ImageButton whose id attribute is 'R.id.common_dialog_btn_ok'");
		}

		cancelButton = (Button) findViewById(R.id.common_dialog_btn_cancel);
		if (cancelButton == null) {
			throw new RuntimeException("Your content must have a ImageButton whose id attribute is 'R.id.common_dialog_btn_cancel'");
		}
		// This is the default cancel behaviour; a later setCancelListener replaces it.
		cancelButton.setOnClickListener(dismissListener);
	}

	protected void setOkListener(View.OnClickListener listener) {
		okButton.setOnClickListener(listener);
	}

	protected void setCancelListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}

	protected void setCancelText(String text) {
		cancelButton.setText(text);
	}

	protected void setOkText(String text) {
		okButton.setText(text);
	}

	@Override
	public void show() {
		// The context must be an Activity or this cast throws ClassCastException. Without window
		// focus the call is silently ignored.
		Activity activity = (Activity) context;
		if (activity.hasWindowFocus()) {
			super.show();
		}
	}
}
