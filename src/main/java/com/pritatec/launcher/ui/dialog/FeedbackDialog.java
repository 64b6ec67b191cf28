/*
 * Shows the feedback-submit layout at 80% of the display width, and the dialog cannot be closed by
 * touching outside it. Only the submit action can be set; cancel keeps CommonDialog's default
 * dismiss.
 */
package com.pritatec.launcher.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.pritatec.launcher.R;
import com.pritatec.launcher.util.AppUtils;

public class FeedbackDialog extends CommonDialog {

	public FeedbackDialog(Context context) {
		super(context, R.style.SettingDialogStyle);
		setupView();
	}

	private void setupView() {
		this.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		// On a display 1080 pixels wide the width is (int)(1080*0.8) = 864.
		layoutParams.width = (int) (AppUtils.getDisplayWidth(context) * 0.8f);
		View view = View.inflate(context, R.layout.dialog_one_key_feedback_submit, null);
		setContentView(view, layoutParams);
	}

	/**
	 * set submit button listener
	 * 
	 * @param listener
	 */
	public void setSubmitListener(View.OnClickListener listener) {
		// setupView has already set the content in the constructor, so okButton exists by the time
		// this runs.
		setOkListener(listener);
	}
}
