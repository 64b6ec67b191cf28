package com.pritatec.launcher.util;

import android.content.Context;
import android.content.Intent;

import com.pritatec.launcher.activity.LoginActivity;
import com.pritatec.launcher.activity.UploadWallpaperActivity;

/**
 * Opens the account screens: sign-in, registration, and the wallpaper upload screen.
 */
public class LoginActivityLauncher {

    public static void startLogin(Context context) {
        start(context, new Intent(context, LoginActivity.class));
    }

    /** The sign-in screen with the registration page on top. */
    public static void startRegister(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("ToRegister", true);
        start(context, intent);
    }

    /** From an activity the editor is started for its result (1005), so the page that asked reloads. */
    public static void openUpload(Context context) {
        Intent intent = new Intent(context, UploadWallpaperActivity.class);
        if (context instanceof android.app.Activity) {
            ((android.app.Activity) context).startActivityForResult(intent, 1005);
        } else {
            start(context, intent);
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
