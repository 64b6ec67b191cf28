/*
 * Root layout for a wallpaper preview that takes over touch handling while its listener reports
 * the controls as shown. In that state it passes nothing to its children, and a down event outside
 * the title bar's left view calls the hosting activity's onBackPressed, which requires an Activity
 * context. Otherwise it behaves as a normal RelativeLayout.
 */
package com.pritatec.launcher.screen.wallpaper.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.pritatec.launcher.R;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.util.DisplayUtil;

public class WallpaperControlLayout extends RelativeLayout {

    private WallpaperControlListener listener;

    private View titleLeftView;

    public WallpaperControlLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WallpaperControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WallpaperControlLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the controls are shown, this stays false and the children receive no events.
        boolean enabled = false;
        if (listener == null || !listener.isControlShown()) {
            enabled = super.dispatchTouchEvent(ev);
        } else {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) ev.getRawX();
                int y = (int) ev.getRawY();
                // A down event on the left view itself does not trigger back here, and it is not
                // passed on either.
                if (!DisplayUtil.isInView(titleLeftView, x, y)) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        }

        return enabled;
    }

    /**
     * Runs only when the layout is inflated from XML containing ctb_titlebar; instances built in
     * code keep titleLeftView null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.ctb_titlebar);
        titleLeftView = titleBar.getLeftView();
    }

    public void setWallpaperControlListener(WallpaperControlListener listener) {
        this.listener = listener;
    }

    /** Tells whether the preview's controls are shown, in which case a touch outside closes them. */
    public interface WallpaperControlListener {
        boolean isControlShown();
    }
}
