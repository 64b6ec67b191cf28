package com.pritatec.launcher.privoder.account;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.account.UserInfo;

/**
 * The signed-in account, kept in the user preferences provider (UserProvider): session id, the
 * user's record and the price mode of uploads (-1 until the server names one).
 */
public final class AppConfig {
    static final Uri USER_URI = Uri.parse("content://com.blitz.ktv.pref_user/user");
    private static final String[] KEYS = { "session_id", "uid", "nickname", "avatar_url", "bgpic_url", "synopsis",
            "certificate", "price_mode" };

    private AppConfig() {
    }

    private static ContentResolver resolver() {
        return LauncherApplication.getInstance().getContentResolver();
    }

    private static ContentValues read() {
        ContentValues values = new ContentValues();
        Cursor cursor = resolver().query(USER_URI, KEYS, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < KEYS.length; i++) {
                    values.put(KEYS[i], cursor.getString(i));
                }
            }
            cursor.close();
        }
        return values;
    }

    /** The session of the signed-in user, or null. */
    public static String getSessionId() {
        return read().getAsString("session_id");
    }

    /** The signed-in user, or null. */
    public static UserInfo getCurrentUser() {
        ContentValues values = read();
        if (TextUtils.isEmpty(values.getAsString("session_id")) || TextUtils.isEmpty(values.getAsString("uid"))) {
            return null;
        }
        UserInfo user = new UserInfo();
        user.uid = Long.parseLong(values.getAsString("uid"));
        user.nickname = values.getAsString("nickname");
        user.avatar_url = values.getAsString("avatar_url");
        user.bgpic_url = values.getAsString("bgpic_url");
        user.synopsis = values.getAsString("synopsis");
        String certificate = values.getAsString("certificate");
        user.certificate = TextUtils.isEmpty(certificate) ? 0 : Integer.parseInt(certificate);
        return user;
    }

    /** 0 or 1 as the server set it for the signed-in user, -1 when unknown. */
    public static int getPriceMode() {
        String mode = read().getAsString("price_mode");
        return TextUtils.isEmpty(mode) ? -1 : Integer.parseInt(mode);
    }

    /** Keeps a new session with its user and price mode. */
    public static void saveSession(String sessionId, UserInfo user, int priceMode) {
        ContentValues values = new ContentValues();
        values.put("session_id", sessionId);
        values.put("uid", String.valueOf(user.uid));
        values.put("nickname", user.nickname);
        values.put("avatar_url", user.avatar_url);
        values.put("bgpic_url", user.bgpic_url);
        values.put("synopsis", user.synopsis);
        values.put("certificate", String.valueOf(user.certificate));
        values.put("price_mode", String.valueOf(priceMode));
        resolver().insert(USER_URI, values);
    }
}
