package com.pritatec.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Loads drawables from the app's resources.
 */
public final class DrawableUtil {

    private DrawableUtil() {
    }

    /**
     * Returns the drawable for the resource id in the context's current theme.
     */
    public static Drawable getTintedDrawable(Context context, int resId) {
        return context.getResources().getDrawable(resId, context.getTheme());
    }
}
