package com.sohu.newsclientshare.utils;

import android.app.Activity;
import android.view.View;

import java.util.List;

/**
 * Stand-in for the news/share kit's dialog helper (not in this tree): shows the icon grid dialog
 * (title, grid of items, image button to close) at the bottom of the screen.
 */
public class DialogFragmentUtils {

	public static CommonDialogFragment showIconGridDialog(Activity activity, int titleRes, int closeImage,
			View.OnClickListener closeListener, List<LayerEntity> items) {
		CommonDialogFragment dialog = CommonDialogFragment.newInstance()
				.setType(CommonDialogFragment.TYPE_LOGIN_OR_SHARE | CommonDialogFragment.GRAVITY_BOTTOM
						| CommonDialogFragment.BUTTON_IMAGE)
				.setDialogTitle(activity.getString(titleRes))
				.setImageNegative(closeImage)
				.setNegativeListener(closeListener)
				.setIconGrid(items);
		dialog.show(activity.getFragmentManager(), "ncs_share_dialog");
		return dialog;
	}
}
