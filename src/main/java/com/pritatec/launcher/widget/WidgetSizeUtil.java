package com.pritatec.launcher.widget;

import android.content.Context;

import com.pritatec.launcher.model.LauncherModel;

/**
 * The cells that the launcher's own widgets take on a page, by widget type: the card, weather,
 * search, tools and recent-apps widgets span the page's width, the others are one-cell buttons.
 */
public final class WidgetSizeUtil {

    private WidgetSizeUtil() {
    }

    /** The smallest span, {spanX, spanY}, of the widget type. */
    public static int[] getMinSpan(Context context, int widgetType) {
        int width = Math.min(4, LauncherModel.getCellCountX());
        switch (widgetType) {
            case 3: // news cards
            case 5: // weather and clock
                return new int[]{width, 2};
            case 6: // search
            case 7: // quick tools
            case 13: // recent apps
                return new int[]{width, 1};
            default:
                return new int[]{1, 1};
        }
    }

    /** The largest span of the widget type: the page's width for the wide widgets. */
    public static int[] getMaxSpan(Context context, int widgetType) {
        int[] span = getMinSpan(context, widgetType);
        if (span[0] > 1) {
            span[0] = LauncherModel.getCellCountX();
        }
        return span;
    }
}
