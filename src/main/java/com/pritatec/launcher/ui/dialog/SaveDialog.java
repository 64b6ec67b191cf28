/*
 * Asks whether to save, reusing the update_new_version_dialog layout with its title, message and
 * button labels replaced. Both button actions come from the caller. Setting the cancel listener
 * replaces the default dismiss, so neither button closes the dialog unless the caller's listener
 * does.
 */
package com.pritatec.launcher.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pritatec.launcher.R;

public class SaveDialog extends CommonDialog {
	private View.OnClickListener cancelListener;
	private TextView messageView;
	private TextView titleView;
	private View.OnClickListener okListener;

	public SaveDialog(Context context, View.OnClickListener onClickListener, View.OnClickListener cancelListener) {
		super(context, R.style.SettingDialogStyle);
		okListener = onClickListener;
		this.cancelListener = cancelListener;
		setupView();
	}

	private void setupView() {
		this.setCanceledOnTouchOutside(false);
		setContentView(R.layout.update_new_version_dialog);
		// button
		this.setOkListener(okListener);
		this.setCancelListener(cancelListener);

		// The layout must contain mess and title_tx, or the setText calls below throw
		// NullPointerException.
		messageView = (TextView) findViewById(R.id.mess);
		titleView = (TextView) findViewById(R.id.title_tx);
		this.setOkText(getContext().getString(R.string.save_text));
		this.setCancelText(getContext().getString(R.string.not_save_text));
		titleView.setText(R.string.warm_tips);
		messageView.setText(R.string.confirm_save_text);
	}
}
