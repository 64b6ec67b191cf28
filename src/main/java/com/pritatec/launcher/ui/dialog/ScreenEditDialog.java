/*
 * Shows an alert asking to delete the current workspace screen. RenameListener performs the delete
 * and CancelListener only dismisses. The context given to the constructor must be a Launcher.
 */
package com.pritatec.launcher.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.R;

public class ScreenEditDialog {
	Launcher launcher;

	public ScreenEditDialog(Context context) {
		launcher = (Launcher) context;
	}

	public void showDeleteDialog() {
		// Without window focus no alert is built, so the request is dropped silently.
		if (launcher.hasWindowFocus()) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(launcher);
			dialog.setTitle(R.string.screen_edit_delete_title);
			dialog.setMessage(R.string.screen_edit_delete_message);
			dialog.setPositiveButton(R.string.rename_action, new RenameListener(this));
			dialog.setNegativeButton(R.string.cancel_action, new CancelListener(this));
			dialog.show();
		}
	}

}
