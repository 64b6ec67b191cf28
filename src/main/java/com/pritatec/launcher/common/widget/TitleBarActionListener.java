/*
 * Routes taps from a CommonTitleBar's left view, right view and any other view (the title) to the
 * OnTitleBarClickListener. Title taps are told apart as single or double clicks by the time since
 * the last single click.
 */
package com.pritatec.launcher.common.widget;

import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns taps on a CommonTitleBar's parts into OnTitleBarClickListener calls; a second tap on the
 * title within the double-tap time is a double click.
 */
class TitleBarActionListener implements View.OnClickListener {
    private final CommonTitleBar.OnTitleBarClickListener listener;
    /**
     * Time of the last title tap taken as a single click. It is 0 after a double click, so a third
     * quick tap starts a new pair.
     */
    private long lastTitleClick;

    TitleBarActionListener(CommonTitleBar.OnTitleBarClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.pritatec.launcher.R.id.common_title_left) {
            listener.onClick(CommonTitleBar.Action.LEFT, v);
        } else if (id == com.pritatec.launcher.R.id.common_title_right) {
            listener.onClick(CommonTitleBar.Action.RIGHT, v);
        } else {
            long now = System.currentTimeMillis();
            // The first tap compares against 0, so the gap is huge and it is always a single
            // click.
            if (now - lastTitleClick <= ViewConfiguration.getDoubleTapTimeout()) {
                lastTitleClick = 0;
                listener.onDoubleClick(v);
            } else {
                lastTitleClick = now;
                listener.onClick(CommonTitleBar.Action.CENTER, v);
            }
        }
    }
}
