/*
 * Shows the carousel lock screen as a full-screen window over everything, filled with the
 * scheduler's current photo, the slogan of the day, the clock and the message mark. hide opens it
 * at once when no code or pattern is stored; otherwise it lays a code pad or pattern pad over it,
 * and that pad's listener calls dismiss on a match. dismiss tears the window down, clears the
 * system keyguard through an activity and starts any intent queued by startAfterUnlock. The
 * showing flag records whether lockView is in the window manager and guards adding and removing
 * it.
 */
package com.pritatec.launcher.lockscreen_carousel.service;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.pritatec.launcher.R;
import com.pritatec.launcher.lockscreen_carousel.DigitPassWordView;
import com.pritatec.launcher.lockscreen_carousel.DismissKeyguardActivity;
import com.pritatec.launcher.lockscreen_carousel.LocusPassWordView;
import com.pritatec.launcher.lockscreen_carousel.model.CarouselModel;
import com.pritatec.launcher.lockscreen_carousel.provider.PasswordProvider;
import com.pritatec.launcher.lockscreen_carousel.service.slogan.SloganData;
import com.pritatec.launcher.lockscreen_carousel.service.view.LockScreenView;

/**
 * The carousel lock screen's window: puts LockScreenView up over everything with the carousel's
 * photo, and takes it away when it is opened, after the stored code or pattern when one is set.
 */
class OverlayController {

    private final LockscreenNCarouselService service;
    private final WindowManager windowManager;
    /**
     * Inflated on the first show and kept for later shows.
     */
    LockScreenView lockView;
    private View passwordView;
    /**
     * True only between addView in show and removeView in destroy.
     */
    private boolean showing;
    /**
     * Kept here so that a lock view inflated later still gets the mark when show runs.
     */
    private boolean messageNotify;
    /**
     * Set by startAfterUnlock and started by dismiss; cancelPassword and destroy drop it.
     */
    private Intent pendingIntent;

    OverlayController(LockscreenNCarouselService service) {
        this.service = service;
        windowManager = (WindowManager) service.getSystemService(android.content.Context.WINDOW_SERVICE);
    }

    boolean isShowing() {
        return showing;
    }

    void show() {
        if (lockView == null) {
            lockView = (LockScreenView) LayoutInflater.from(service).cloneInContext(service)
                    .inflate(R.layout.lockscreen_carousel_view, null);
        }
        String photo = service.scheduler.getCurrentPhoto();
        // Without a current photo the wallpaper is set to null.
        lockView.setWallpaper(photo == null ? null : BitmapFactory.decodeFile(photo));
        lockView.setSlogan(SloganData.today(service));
        lockView.setMessageNotifyEnable(messageNotify);
        lockView.refreshClock();
        refresh(service.getCarousel());
        if (!showing) {
            // The view is added only once, because adding a view that is already in the window
            // manager fails; later shows only update its content.
            windowManager.addView(lockView, createParams());
            showing = true;
        }
    }

    private WindowManager.LayoutParams createParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From API 26 apps may use only the application overlay type for such windows; older
        // releases use the system error type.
        params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        // FLAG_SHOW_WHEN_LOCKED lets the window appear above the system keyguard.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        return params;
    }

    /** The carousel's state on the lock screen's buttons. */
    void refresh(CarouselModel model) {
        if (lockView != null) {
            boolean hasPhotos = !model.getPhotoPaths().isEmpty();
            lockView.setWallpaperPollEnable(hasPhotos);
            lockView.setToggleState(hasPhotos, model.isCarouselEnabled());
            lockView.setFlashLight(model.isFlashLightOn());
        }
    }

    void onScreenOn() {
        if (showing) {
            lockView.refreshClock();
            lockView.setSliderAnim(true);
        }
    }

    void refreshClock() {
        if (showing) {
            lockView.refreshClock();
        }
    }

    void setMessageNotify(boolean enabled) {
        messageNotify = enabled;
        if (lockView != null) {
            lockView.setMessageNotifyEnable(enabled);
        }
    }

    /** Opens the lock screen, then starts the intent. */
    void startAfterUnlock(Intent intent) {
        pendingIntent = intent;
        hide();
    }

    /** Opens the lock screen: at once, or after the stored code or pattern. */
    void hide() {
        if (!showing) {
            return;
        }
        String password = PasswordProvider.getInstance().getPassword();
        // An empty stored value means no lock, which is what is saved when the pattern is turned
        // off.
        if (password == null || password.length() == 0) {
            dismiss();
        } else if (passwordView == null) {
            View view;
            // A comma marks a stored pattern; any other value is taken as a number code.
            if (password.contains(",")) {
                LocusPassWordView locusView = new LocusPassWordView(service);
                locusView.setFromLockScreen(true);
                locusView.setOnCompleteListener(new PatternCheckListener(this, locusView));
                view = locusView;
            } else {
                DigitPassWordView digitView = new DigitPassWordView(service);
                digitView.setFromLockScreen(true);
                digitView.setOnCompleteListener(new DigitCheckListener(this, digitView));
                digitView.setBackOnclickListener(new PasswordBackListener(this));
                view = digitView;
            }
            // Alpha 204 of 255 gives an 80 percent dark cover over the lock view.
            view.setBackgroundColor(Color.argb(204, 0, 0, 0));
            passwordView = view;
            lockView.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Back to the slide: the code entry was cancelled. */
    void cancelPassword() {
        if (passwordView != null) {
            lockView.removeView(passwordView);
            passwordView = null;
            lockView.resetLayout();
        }
        // Cancelling drops any queued intent, so a later plain unlock starts nothing.
        pendingIntent = null;
    }

    /** Takes the lock screen away, the system keyguard with it, and starts a pending intent. */
    void dismiss() {
        // Read before destroy, because destroy clears pendingIntent.
        Intent intent = pendingIntent;
        destroy();
        Intent keyguard = new Intent(service, DismissKeyguardActivity.class);
        // The activity is started from a service and not from an activity, so it needs a new task.
        keyguard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(keyguard);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                service.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    void destroy() {
        pendingIntent = null;
        if (passwordView != null) {
            lockView.removeView(passwordView);
            passwordView = null;
        }
        if (showing) {
            // removeView runs only while showing, because removing a view that is not in the
            // window manager fails.
            windowManager.removeView(lockView);
            showing = false;
        }
    }
}
