/*
 * Splash view driven by its host. prepare binds the logo and content views and sets their start
 * state. animateIn scales and fades the logo in once. showOverlay adds a blurred overlay whose
 * pieces listener classes animate. A click on one of the two wallpaper images selects it through
 * animateTo; any other click starts Launcher with the selected id, finishes the host and logs the
 * choice. prepare must run after the children exist and before animateIn or showOverlay, which
 * both read logoView.
 */
package com.pritatec.launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.SplashActivity;
import com.pritatec.launcher.features.animation.AnimationHelper;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.ui.blur.BlurEngine;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.IconSizeUtil;

public class NewSplashView extends RelativeLayout
    implements View.OnClickListener
{
    private ImageView logoView;
    /**
     * Durations in milliseconds: 2000 for the logo entrance and 500 for the overlay and wallpaper
     * steps.
     */
    private final int showDuration = 2000;
    private boolean started;
    View contentView;
    ImageView splashImage;
    private final int animDuration = 500;
    /**
     * The id of the selected wallpaper image view, starting at the first. It is both the extra
     * passed to Launcher and the value click ids are compared with.
     */
    private int wallpaperRes = R.id.first_wallpaper_img;
    ImageView backgroundView;
    Matrix backgroundMatrix;
    
    public NewSplashView(Context context)
    {
        super(context);
        init(context);
    }
    
    public NewSplashView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }
    
    public NewSplashView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context context)
    {
    }
    
    public void prepare()
    {
        logoView = (ImageView)findViewById(R.id.logo);
        contentView = findViewById(R.id.content_view);
        // When SplashActivity.launched is false, the content is made visible. The lookup passes
        // contentView's own id, and findViewById matches the view it is called on.
        if (!SplashActivity.launched)
        {
            contentView.findViewById(R.id.content_view).setVisibility(View.VISIBLE);
        }
        // Start state for the animations: content hidden, logo at 10% alpha and 1.2x scale, set
        // through ViewHelper to match the nineoldandroids animators.
        com.nineoldandroids.view.ViewHelper.setAlpha(contentView, 0);
        com.nineoldandroids.view.ViewHelper.setAlpha(logoView, 0.1f);
        com.nineoldandroids.view.ViewHelper.setScaleX(logoView, 1.2f);
        com.nineoldandroids.view.ViewHelper.setScaleY(logoView, 1.2f);
    }
    
    public void animateIn()
    {
        // started makes this one-shot; later calls do nothing.
        if (!started)
        {
            started = true;
            // Each holder gives only an end value, so the animator takes the current values set by
            // prepare (1.2 scale, 0.1 alpha) as its start.
            ObjectAnimator animatorBuilder = ObjectAnimator.ofPropertyValuesHolder(logoView, new PropertyValuesHolder[] {
                PropertyValuesHolder.ofFloat("scaleX", new float[] {1f}),
                PropertyValuesHolder.ofFloat("scaleY", new float[] {1f}),
                PropertyValuesHolder.ofFloat("alpha", new float[] {1f})});
            animatorBuilder.setDuration(showDuration);
            animatorBuilder.start();
            animatorBuilder.addListener(new ShowEndListener(this));
        }
    }
    
    public void showOverlay()
    {
        // The logo's drawable must be a BitmapDrawable, or this cast throws.
        Bitmap bitmap = ((BitmapDrawable)logoView.getDrawable()).getBitmap();
        bitmap = IconSizeUtil.scaleBitmap(0, 0, bitmap, ImageView.ScaleType.CENTER_CROP);
        bitmap = new BlurEngine(bitmap).blur(20);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // The blurred layer starts transparent and is handed to OverlayShowListener. The
        // 0x99000000 dark layer above it is visible from the start.
        drawable.setAlpha(0);
        View overlay = LayoutInflater.from(getContext()).inflate(R.layout.splash_overlay, null);
        Drawable[] drawables = new Drawable[2];
        drawables[0] = drawable;
        drawables[1] = new ColorDrawable(0x99000000);
        overlay.setBackgroundDrawable(new LayerDrawable(drawables));
        final int translateY = DisplayUtil.dpToPx(20.0F);
        final View tv_app_title_logo = overlay.findViewById(R.id.tv_app_title_logo);
        final View guide_line = overlay.findViewById(R.id.guide_line);
        final View logo = overlay.findViewById(R.id.content_view);
        // The overlay pieces start hidden, and the title and guide line also start 20 dp lower.
        // OverlayCompleteListener receives them along with translateY.
        logo.setAlpha(0);
        tv_app_title_logo.setAlpha(0);
        tv_app_title_logo.setTranslationY(translateY);
        guide_line.setAlpha(0);
        guide_line.setTranslationY(translateY);
        addView(overlay, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        AnimationHelper.animate(animDuration, animDuration, new OverlayShowListener(this, drawable),
            new OverlayCompleteListener(this, guide_line, tv_app_title_logo, translateY, logo));
    }
    
    private void animateTo(int targetId)
    {
        // Animates a value from 0 to 0.2 over 500 ms for AnimateToListener. wallpaperRes changes
        // at once rather than when the animation ends, so a launch during the animation already
        // uses the new id.
        ValueAnimator animator = ValueAnimator.ofFloat(new float[] {
            0, 0.2f
        });
        animator.setDuration(animDuration);
        animator.addUpdateListener(new AnimateToListener(this, targetId));
        animator.start();
        wallpaperRes = targetId;
    }
    
    protected Matrix matrix;
    
    public void launchLauncher()
    {
        Context context = getContext();
        if (context != null)
        {
            Intent intent = new Intent(context, Launcher.class);
            intent.putExtra("wallpaper_res", wallpaperRes);
            context.startActivity(intent);
            // A SplashActivity host is finished through finishSplash and also, as an Activity,
            // given RESULT_OK and finished.
            if (getContext() instanceof SplashActivity)
            {
                SplashActivity splashActivity = (SplashActivity)getContext();
                splashActivity.finishSplash();
            }
            if (context instanceof Activity)
            {
                ((Activity)context).setResult(Activity.RESULT_OK);
                ((Activity)context).finish();
                // Logs splash_wallpaper_not_used while the first image is still selected and
                // splash_wallpaper_used otherwise, only for Activity contexts.
                EventTracker.logEventRes(getContext(),
                    wallpaperRes == R.id.first_wallpaper_img ? R.string.splash_wallpaper_not_used
                        : R.string.splash_wallpaper_used);
            }
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Children still receive every event, but returning true claims the gesture even when no
        // child handled it.
        super.dispatchTouchEvent(ev);
        return true;
    }
    
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // With the first image selected: tapping the second animates to it, tapping the first
        // again does nothing, and tapping any other view launches.
        if (wallpaperRes != id)
        {
            if (id == R.id.first_wallpaper_img || id == R.id.second_wallpaper_img)
            {
                animateTo(id);
            }
            else
            {
                launchLauncher();
            }
        }
    }
}
