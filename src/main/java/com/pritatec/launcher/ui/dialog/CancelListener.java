/*
 * Handler for the negative button in ScreenEditDialog; a click only dismisses that dialog.
 */
package com.pritatec.launcher.ui.dialog;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
	final ScreenEditDialog owner;

	CancelListener(ScreenEditDialog d) {
		owner = d;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
