package com.pritatec.launcher;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;

import com.pritatec.launcher.apps.components.BubbleTextView;

/**
 * Small view helpers for the home screen: the pressed-icon highlight of a cell layout, view
 * backgrounds, one-shot layout listeners and widget binding.
 */
public final class CellHighlightUtil {

    private CellHighlightUtil() {
    }

    /**
     * Sets the icon that the layout draws its pressed highlight for; null clears it.
     */
    public static void setHighlight(CellLayout layout, BubbleTextView pressedIcon) {
        layout.setPressedIcon(pressedIcon);
    }

    /**
     * Redraws a view whose pressed look changed after an animation.
     */
    public static void updateHighlight(View view) {
        view.invalidate();
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    public static void setBackgroundCompat(View view, Drawable background) {
        view.setBackground(background);
    }

    public static void removeGlobalLayoutListener(ViewTreeObserver observer,
            ViewTreeObserver.OnGlobalLayoutListener listener) {
        observer.removeOnGlobalLayoutListener(listener);
    }

    /**
     * Binds the widget id to the provider when the user has allowed this launcher to do so.
     */
    public static boolean bindAppWidgetIdIfAllowed(AppWidgetManager manager, int appWidgetId,
            ComponentName provider) {
        return manager.bindAppWidgetIdIfAllowed(appWidgetId, provider);
    }
}
