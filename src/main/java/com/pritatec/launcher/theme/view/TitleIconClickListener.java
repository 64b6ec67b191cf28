package com.pritatec.launcher.theme.view;

import android.content.Intent;
import android.view.View;

import com.pritatec.launcher.homepage.MessageHelper;

/** The scroll title's icon opens the user's home page, on its messages while there are unread ones. */
class TitleIconClickListener implements View.OnClickListener {
	private final ThemeScrollTitle title;

	TitleIconClickListener(ThemeScrollTitle title) {
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClassName(v.getContext(), "com.pritatec.launcher.activity.HomepageActivity");
		intent.putExtra("ToMessagePage", MessageHelper.checkHasMessage(0));
		v.getContext().startActivity(intent);
	}
}
