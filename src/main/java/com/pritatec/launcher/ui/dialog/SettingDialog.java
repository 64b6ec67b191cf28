/*
 * Dialog on the dialog_clear layout, 80% of the display width wide and 60% of that width tall.
 * Both buttons share one SettingClickListener, which runs the caller's OK action and closes the
 * dialog.
 */
package com.pritatec.launcher.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.pritatec.launcher.R;
import com.pritatec.launcher.util.AppUtils;

public class SettingDialog extends CommonDialog {
	View.OnClickListener okListener;
	/**
	 * Field initialisers run before the constructor body, so this listener exists when setupView
	 * installs it.
	 */
	private View.OnClickListener buttonListener = new SettingClickListener(this);

	public SettingDialog(Context context, View.OnClickListener onClickListener) {
		super(context, R.style.SettingDialogStyle);
		okListener = onClickListener;
		setupView();
	}

	private void setupView() {
		this.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.width = (int) (AppUtils.getDisplayWidth(getContext()) * 0.8f);
		// On a display 1080 pixels wide this gives a width of 864 and a height of (int)(864*0.6) =
		// 518.
		layoutParams.height = (int) (layoutParams.width * 0.6f);
		View view = View.inflate(getContext(), R.layout.dialog_clear, null);
		setContentView(view, layoutParams);
		// button
		this.setOkListener(buttonListener);
		this.setCancelListener(buttonListener);
	}
}
