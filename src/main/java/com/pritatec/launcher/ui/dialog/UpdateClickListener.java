/*
 * Cancel-button handler for UpdateDialog: it dismisses the dialog when the clicked view has the
 * cancel id and ignores any other view.
 */
package com.pritatec.launcher.ui.dialog;

import android.view.View;

import com.pritatec.launcher.R;

class UpdateClickListener implements View.OnClickListener {
	final UpdateDialog dialog;

	UpdateClickListener(UpdateDialog updateDialog) {
		dialog = updateDialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_dialog_btn_cancel:
				dialog.dismiss();
				break;
			default:
				break;
		}
	}

}
