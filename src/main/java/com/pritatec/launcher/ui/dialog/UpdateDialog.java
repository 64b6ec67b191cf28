/*
 * Dialog on the update_new_version_dialog layout, with title and message strings about cancelling
 * the default launcher. OK runs only the caller's listener, while cancel dismisses through
 * UpdateClickListener.
 */
package com.pritatec.launcher.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pritatec.launcher.R;

public class UpdateDialog extends CommonDialog {
	/**
	 * Initialised before the constructor body runs, so it is ready when setupView installs it.
	 */
	private View.OnClickListener dismissListener2 = new UpdateClickListener(this);
	private TextView messageView;
	private TextView titleView;
	private View.OnClickListener okListener;

	public UpdateDialog(Context context, View.OnClickListener onClickListener) {
		super(context, R.style.SettingDialogStyle);
		okListener = onClickListener;
		setupView();
	}

	private void setupView() {
		this.setCanceledOnTouchOutside(false);
		setContentView(R.layout.update_new_version_dialog);
		// button
		this.setOkListener(okListener);
		this.setCancelListener(dismissListener2);

		messageView = (TextView) findViewById(R.id.mess);
		titleView = (TextView) findViewById(R.id.title_tx);
		this.setOkText(getContext().getString(R.string.ok_text));
		this.setCancelText(getContext().getString(R.string.cancel_text));
		titleView.setText(R.string.cancel_default_launcher);
		messageView.setText(R.string.ok_cancel_default_launcher);
	}
}
