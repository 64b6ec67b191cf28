package com.pritatec.launcher.theme.view;

import android.content.Intent;
import android.view.View;

import com.pritatec.launcher.account.LoginManager;
import com.pritatec.launcher.homepage.MessageHelper;
import com.pritatec.launcher.privoder.account.AppConfig;
import com.pritatec.launcher.util.LoginActivityLauncher;

/**
 * The scroll title's icon opens the signed-in user's home page, on its messages while there are
 * unread ones; signed out it asks for sign-in.
 */
class TitleIconClickListener implements View.OnClickListener {
	private final ThemeScrollTitle title;

	TitleIconClickListener(ThemeScrollTitle title) {
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		if (!LoginManager.isLoggedIn()) {
			LoginActivityLauncher.startLogin(v.getContext());
			return;
		}
		Intent intent = new Intent();
		intent.setClassName(v.getContext(), "com.pritatec.launcher.activity.HomepageActivity");
		intent.putExtra("intent_data_user_info", AppConfig.getCurrentUser());
		intent.putExtra("ToMessagePage", MessageHelper.checkHasMessage(0));
		v.getContext().startActivity(intent);
	}
}
