/*
 * Launcher widget icon that acts on taps according to the type in its WidgetTag. In edit mode a
 * tap only leaves edit mode. Outside selected mode, types other than 1 and 9 only enter selected
 * mode with a fade. Otherwise the view registers itself as the launcher's selected view and runs
 * the action for its type, such as a clean broadcast, a panel or an activity. The constructors
 * cast the context to Launcher, so the view must be created by that activity.
 */
package com.pritatec.launcher.apps.components;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pritatec.launcher.BadgeDrawable;
import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.WallpaperActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.IconUtils;
import com.pritatec.launcher.util.StatsReporter;
import com.pritatec.launcher.util.WallpaperDownloader;
import com.pritatec.launcher.widget.WidgetTag;

public class WidgetTextView extends BubbleTextView implements View.OnClickListener {
    /**
     * Stored only by setDrawableAndText, and checked on a type 9 tap for a wallpaper animation to
     * start.
     */
    private Drawable drawable;
    private Launcher  launcher;

    public WidgetTextView(Context context) {
        super(context);
        launcher = (Launcher) context;

    }

    public WidgetTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        launcher = (Launcher) context;
    }

    public WidgetTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = (Launcher) context;
    }

    public void setIconAndText(String text, Drawable drawable) {
        // Turns the icon into a bitmap and wraps it in a badge drawable; unlike
        // setDrawableAndText, this leaves the stored drawable unchanged.
        Bitmap orgTop = IconUtils.createIcon(drawable, getContext());
        BadgeDrawable bd = new BadgeDrawable(orgTop);
        setCompoundDrawablesWithIntrinsicBounds(null, bd, null, null);
        setText(text);
        setOnClickListener(this);

    }

    public void setDrawableAndText(String text, Drawable drawable) {
        setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        setText(text);
        setOnClickListener(this);
        this.drawable = drawable;
    }

    @Override
    public void onClick(View v) {
        if (this.launcher.getWorkspace().isInEditMode()) {
            this.launcher.exitEditMode();
            return;
        }
        Intent intent;
        // The tag must be a WidgetTag, or the cast fails.
        WidgetTag widgetTag = (WidgetTag) v.getTag();
        if (!getSelectedMode()) {
            // only the one-key clean and one-key wallpaper widgets react outside selected mode
            switch (widgetTag.type) {
                case 9:
                    break;
                case 1:
                    break;
                default:
                    // For other types the first tap outside selected mode only enters that mode
                    // and returns, so the action runs on a later tap.
                    setSelectedMode(true);
                    AppUtils.playFadeAnimation(v, 1.0f, true);
                    return;

            }
        }
        // Marked as selected before the dispatch, for every type, including those with no action.
        this.launcher.setSelectedAppView(this);
        switch (widgetTag.type) {
            case 1: // one-key clean
                // Sent as a broadcast, so a receiver elsewhere carries out the clean.
                Intent intentProcess = new Intent("process.Clean.Action");
                this.launcher.sendBroadcast(intentProcess);
                break;
            case 12: // T9 search
                this.launcher.exitEditMode(false);
                this.launcher.showT9Search();
                EventTracker.logEventRes(launcher, R.string.V100_T9_click);
                break;
            case 9: // one-key wallpaper
                if (drawable instanceof OneKeyWallpaperDrawable) {
                    OneKeyWallpaperDrawable wallpaperDrawable = (OneKeyWallpaperDrawable) drawable;
                    // An animation already running is left alone, so repeated taps do not restart
                    // it.
                    if (!wallpaperDrawable.isRunning()) {
                        wallpaperDrawable.start();
                    }
                }
                EventTracker.logEventRes(launcher, R.string.V100_1clickchangewallpaper_click);
                StatsReporter.reportEvent115(launcher.getBaseContext());
                break;
            case 4: // intelligent classification
                // Edit mode ends first: leaving it resets the state that the panel sets.
                this.launcher.exitEditMode(false);
                this.launcher.showClassifyPanel(true);
                EventTracker.logEventRes(launcher, R.string.V100_Intelligentclassification_click);
                break;
            case 2: // add apps
                this.launcher.setWorkspaceState(3);
                this.launcher.showAddAppPanel();
                EventTracker.logEventRes(launcher, R.string.V100_home_app_addapp);
                break;
            case 14: // wallpaper gallery
                this.launcher.exitEditMode(false);
                intent = new Intent(getContext(), WallpaperActivity.class);
                getContext().startActivity(intent);
                EventTracker.logEventRes(launcher, R.string.V110_Wallpapers_Gallery_icon_click);
                break;
            default:
                break;
        }
    }

    public void initView() {
        // Asks the shared downloader to change the launcher's wallpaper.
        WallpaperDownloader.getInstance().changeWallpaper(launcher);
    }

    /**
     * Types 1 and 9 go through the base class's handleTouchEvent instead of the usual touch path;
     * the tag must be set before any touch arrives, since its type is read at once.
     */
    @Override public boolean onTouchEvent(MotionEvent ev) {
        WidgetTag widgetTag = (WidgetTag) getTag();
        boolean ret;
        switch (widgetTag.type) {
            case 1:
            case 9:
                ret = super.handleTouchEvent(ev);

                break;
            default:
                ret = super.onTouchEvent(ev);
                break;
        }
        return ret;
    }
}
