/*
 * Overlay of controls over a WallpaperPreviewView: a rolling/fixed switch, a slider that pans the
 * preview, a preview button and a set-wallpaper button. onFinishInflate looks up these children by
 * id and wires them, so the inflated layout must contain every one of those ids. Slider offsets
 * drive the preview, and touches on the preview are forwarded back to the slider through onTouch.
 * The interceptTouches flag is raised while an image loads or a wallpaper is being set, and
 * callers lower it through setInterceptTouches. The view's tag holds a Boolean recording whether
 * the controls are shown, which toggleControls flips.
 */
package com.pritatec.launcher.screen.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.WallpaperPreviewActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.features.anim.AlphaAnimator;
import com.pritatec.launcher.imageload.ImageDisplayOptions;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.screen.wallpaper.adapter.WallpaperItem;
import com.pritatec.launcher.util.ToastUtil;

public class WallpaperControlView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    private WallpaperPreviewView previewView;
    private TextView rollingButton;
    private TextView fixedButton;
    private View previewButton;
    private View settingButton;
    private View switchBar;
    private View bottomBar;
    private WallpaperSlider slider;
    private WallpaperRepository loader;
    private WallpaperItem wallpaperInfo;
    /**
     * While true, onInterceptTouchEvent takes every touch away from the children, buttons
     * included.
     */
    private boolean interceptTouches;

    public WallpaperControlView(Context context) {
        super(context);
    }

    public WallpaperControlView(Context context, AttributeSet set) {
        super(context, set);
    }

    public WallpaperControlView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        previewView = (WallpaperPreviewView) findViewById(R.id.wallpaper_clip_image);
        switchBar = findViewById(R.id.wallpaper_lib_switch);
        rollingButton = (TextView) switchBar.findViewById(R.id.wallpaper_lib_clip_rolling);
        fixedButton = (TextView) switchBar.findViewById(R.id.wallpaper_lib_clip_fixed);
        bottomBar = findViewById(R.id.wallpaper_clip_bottom);
        previewButton = bottomBar.findViewById(R.id.wallpaper_lib_clip_preview);
        settingButton = bottomBar.findViewById(R.id.wallpaper_lib_clip_setting);
        slider = (WallpaperSlider) findViewById(R.id.wallpaper_lib_slider);
        loader = new WallpaperRepository();
        // listeners
        rollingButton.setSelected(true);
        // Slider and switch bar positions depend on this view's height, so they are set in
        // onGlobalLayout.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        fixedButton.setOnClickListener(this);
        rollingButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        // Touches on the preview go to the slider, and the slider's offsets go back to the
        // preview, linking the two both ways.
        previewView.setTouchListener(this);
        slider.setOffsetChangeListener(previewView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev) || interceptTouches;
    }

    @Override
    public void onGlobalLayout() {
        // Waits for a non-zero height and then removes itself so the layout runs once. Example: a
        // height of 1000 px puts the slider's top margin at 700 and the switch bar's at 800;
        // requestLayout applies both margins.
        int height = getHeight();
        if (height != 0) {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
            RelativeLayout.LayoutParams param = (LayoutParams) slider.getLayoutParams();
            float topRatio = 0.7f;
            param.topMargin = (int) (height * topRatio);
            param = (LayoutParams) switchBar.getLayoutParams();
            topRatio = 0.8f;
            param.topMargin = (int) (height * topRatio);
            requestLayout();
        }
    }

    @Override
    public void onClick(View v) {
        onControlClick(v.getId());
    }

    /**
     * Public, so callers can trigger a control by its id without a click.
     */
    public void onControlClick(int id) {
        if (id == R.id.wallpaper_lib_clip_rolling) {
            rollingButton.setSelected(true);
            fixedButton.setSelected(false);
            slider.setVisibility(View.VISIBLE);
            previewView.startRolling();
        } else if (id == R.id.wallpaper_lib_clip_fixed) {
            rollingButton.setSelected(false);
            fixedButton.setSelected(true);
            slider.setVisibility(View.GONE);
            previewView.stopRolling();
        } else if (id == R.id.wallpaper_lib_clip_preview) {
            Context context = getContext();
            if (context != null && context instanceof WallpaperPreviewActivity) {
                ((WallpaperPreviewActivity) context).showPreviewOverlay();
            }
            EventTracker.logEventRes(getContext(), R.string.V110_Wallpapers_Preview_click);
        } else if (id == R.id.wallpaper_lib_clip_setting) {
            // Raised before the worker starts, so the controls take no touches while the wallpaper
            // is being set.
            interceptTouches = true;
            Context context = getContext();
            if (context != null && context instanceof WallpaperPreviewActivity) {
                ((WallpaperPreviewActivity) context).showLoading();
                ToastUtil.showToastRes(context, R.string.wallpaper_lib_clip_setting_loading).show();
            }
            // Starts the clip capture on a background thread; the preview ignores the call if a
            // worker is already running.
            previewView.startWorker();
            EventTracker.logEventRes(getContext(), R.string.V110_Wallpapers_setpaper_click);
        }
    }

    public void setInterceptTouches(boolean intercept) {
        interceptTouches = intercept;
    }

    public WallpaperPreviewView getPreviewView() {
        return previewView;
    }

    public void setWallpaperInfo(WallpaperItem info) {
        wallpaperInfo = info;
        loadPreview();
    }

    /**
     * Loads the image in preview mode and calls requestCategoryDownload with a null handler and
     * the item id; does nothing when no info is set.
     */
    public void loadPreview() {
        if (wallpaperInfo != null) {
            loadImage(wallpaperInfo.url, true, null);
            loader.requestCategoryDownload(null, wallpaperInfo.id);
        }
    }

    public void downloadIfNeeded() {
        if (wallpaperInfo != null) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            // The toast, the analytics event and the download request happen only when the image
            // is not cached. The preview is told to log success only in that case, and the full,
            // non-preview load runs either way.
            boolean needsDownload = !imageLoader.isCached(previewView, wallpaperInfo.url);
            if (needsDownload) {
                ToastUtil.showToastRes(getContext(), R.string.wallpaper_lib_clip_down_loading).show();
                EventTracker.logEventRes(getContext(), R.string.V110_Wallpapers_downlaod_click);
                loader.requestCategoryDownload(null, wallpaperInfo.id);
            }
            previewView.setShowSuccessToast(needsDownload);
            loadImage(wallpaperInfo.url, false, null);
        }
    }

    public void loadImage(String url, boolean preview, ImageLoader.ImageSource source) {
        // Touches are blocked from the moment loading starts. A null source uses a plain load; any
        // other source uses loadWithScheme.
        interceptTouches = true;
        previewView.setPreviewOnly(preview);
        ImageDisplayOptions.setLoadFlag(previewView, 1, preview);
        if (source == null) {
            ImageLoader.getInstance().load(previewView, url);
        } else {
            ImageLoader.getInstance().loadWithScheme(previewView, url, source);
        }
    }

    private void hideControls() {
        // The tag false marks the controls hidden for toggleControls. The slider is detached so
        // the preview stops panning, and the buttons are made unclickable because the 300 ms fade
        // only changes alpha.
        setTag(false);
        slider.setOffsetChangeListener(null);

        fixedButton.setClickable(false);
        rollingButton.setClickable(false);
        previewButton.setClickable(false);
        settingButton.setClickable(false);

        com.nineoldandroids.animation.AnimatorSet animSet = new com.nineoldandroids.animation.AnimatorSet();
        animSet.playTogether(AlphaAnimator.ofAlpha(slider, 1.0F, 0.0F), AlphaAnimator.ofAlpha(switchBar, 1.0F, 0.0F),
                AlphaAnimator.ofAlpha(bottomBar, 1.0F, 0.0F));
        animSet.setDuration(300L);
        animSet.start();
    }

    private void showControls() {
        setTag(true);
        slider.setOffsetChangeListener(previewView);

        fixedButton.setClickable(true);
        rollingButton.setClickable(true);
        previewButton.setClickable(true);
        settingButton.setClickable(true);

        com.nineoldandroids.animation.AnimatorSet animSet = new com.nineoldandroids.animation.AnimatorSet();
        animSet.playTogether(AlphaAnimator.ofAlpha(slider, 0.0F, 1.0F), AlphaAnimator.ofAlpha(switchBar, 0.0F, 1.0F),
                AlphaAnimator.ofAlpha(bottomBar, 0.0F, 1.0F));
        animSet.setDuration(300L);
        animSet.start();
    }

    public void toggleControls() {
        // A null tag counts as shown, so the first call hides the controls.
        Boolean tag = (Boolean) getTag();
        if (tag == null || tag) {
            hideControls();
        } else {
            showControls();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The slider's result is reported back as whether the preview touch was handled.
        return slider.onTouchEvent(event);
    }
}
