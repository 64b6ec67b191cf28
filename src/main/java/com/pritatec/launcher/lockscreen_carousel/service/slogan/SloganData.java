package com.pritatec.launcher.lockscreen_carousel.service.slogan;

import android.content.Context;

import com.pritatec.launcher.R;

/**
 * The slogan of the day on the carousel lock screen, with its author.
 */
public class SloganData {
    public final String content;
    public final String author;

    public SloganData(String content, String author) {
        this.content = content;
        this.author = author;
    }

    /** Today's slogan from the app's list. */
    public static SloganData today(Context context) {
        String[] slogans = context.getResources().getStringArray(R.array.lock_screen_slogans);
        String[] slogan = slogans[(int) (System.currentTimeMillis() / 86400000L % slogans.length)].split("\\|");
        return new SloganData(slogan[0], slogan.length > 1 ? slogan[1] : "");
    }
}
