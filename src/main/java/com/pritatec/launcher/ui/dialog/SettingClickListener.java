/*
 * Routes clicks from SettingDialog's two buttons by view id. Cancel dismisses; OK runs the
 * caller's listener first, then dismisses; other ids are ignored.
 */
package com.pritatec.launcher.ui.dialog;

import android.view.View;

import com.pritatec.launcher.R;

class SettingClickListener implements View.OnClickListener {
	final SettingDialog dialog;

	SettingClickListener(SettingDialog settingDialog) {
		dialog = settingDialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_dialog_btn_cancel:
				dialog.dismiss();
				break;
			case R.id.common_dialog_btn_ok:
				dialog.okListener.onClick(v);
				dialog.dismiss();
				break;
			default:
				break;
		}
	}

}
