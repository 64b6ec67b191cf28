/*
 * Handler for ScreenEditDialog's positive button. It dismisses the dialog, then asks the launcher
 * to delete the workspace page shown at that moment.
 */
package com.pritatec.launcher.ui.dialog;

import android.content.DialogInterface;

class RenameListener implements DialogInterface.OnClickListener {
	final ScreenEditDialog owner;

	RenameListener(ScreenEditDialog d) {
		owner = d;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.launcher.deleteScreen(owner.launcher.getWorkspace().getCurrentPage());
	}
}
