package com.pritatec.launcher.theme.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pritatec.launcher.homepage.MessageHelper;

/** Shows or hides a scroll title's message dot when the wallpaper messages change. */
class TitleMessageReceiver extends BroadcastReceiver {
	private final ThemeScrollTitle title;

	TitleMessageReceiver(ThemeScrollTitle title) {
		this.title = title;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		title.pointView.setVisibility(MessageHelper.checkHasMessage(0) ? View.VISIBLE : View.GONE);
	}
}
