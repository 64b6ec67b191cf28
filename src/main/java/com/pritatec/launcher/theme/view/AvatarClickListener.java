/*
 * Builds a UserInfo from the uploader fields of the detail page's loaded wallpaper and starts the
 * visitor activity by class name in a new task. Before the detail has loaded, the tap does
 * nothing.
 */
package com.pritatec.launcher.theme.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pritatec.launcher.account.UserInfo;
import com.pritatec.launcher.privoder.account.AppConfig;

/**
 * A tap on the uploader's avatar of a wallpaper detail opens the uploader's homepage
 * (activity.VisitorUserActivity, by name, with the extras its start() puts).
 */
class AvatarClickListener implements View.OnClickListener {
    final DiscoverWallpaperDetailPage page;

    AvatarClickListener(DiscoverWallpaperDetailPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.wallpaperInfo == null) {
            return;
        }
        Context context = v.getContext();
        UserInfo user = new UserInfo();
        user.uid = page.wallpaperInfo.user_id;
        user.nickname = page.wallpaperInfo.user_nickname;
        user.avatar_url = page.wallpaperInfo.user_avatar_url;
        UserInfo current = AppConfig.getCurrentUser();
        Intent intent = new Intent().setClassName(context, "com.pritatec.launcher.activity.VisitorUserActivity");
        // The state is 0 only when a user is signed in and their uid equals the uploader's. With
        // no signed-in user or a different uid, it is 1.
        intent.putExtra("visitor_state_key", current != null && current.uid == user.uid ? 0 : 1);
        intent.putExtra("intent_data_user_info", user);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The activity is looked up first, so if nothing resolves the tap does nothing rather than
        // startActivity throwing ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
