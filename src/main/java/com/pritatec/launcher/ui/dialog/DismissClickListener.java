/*
 * Click handler that dismisses the CommonDialog it was built with; CommonDialog installs it on its
 * cancel button.
 */
package com.pritatec.launcher.ui.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final CommonDialog dialog;

	DismissClickListener(CommonDialog commonDialog) {
		dialog = commonDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
