package com.pritatec.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Loads a drawable resource of the current theme.
 */
public final class DrawableLoader {
    private DrawableLoader() {
    }

    public static Drawable load(Context context, int resId) {
        return context.getResources().getDrawable(resId, context.getTheme());
    }
}
