package com.pritatec.launcher.widget;

import android.appwidget.AppWidgetHostView;
import android.content.Context;

/**
 * The view that shows a system app widget on the home screen.
 */
public class WidgetInfo extends AppWidgetHostView {

    public WidgetInfo(Context context) {
        super(context);
    }
}
