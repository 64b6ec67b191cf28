package com.pritatec.launcher.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen metrics, unit conversion, window flags, hit tests and the slide animations with which
 * overlay pages enter and leave.
 */
public class DisplayUtil {
    private static final int PAGE_ANIM_DURATION = 300;

    private static DisplayMetrics metrics() {
        return android.content.res.Resources.getSystem().getDisplayMetrics();
    }

    public static int dpToPx(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()) + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        android.content.res.Resources res = android.content.res.Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : getStatusBarHeight();
    }

    /** Height the window content starts below the screen top: the status bar. */
    public static int getTopOffset() {
        return getStatusBarHeight();
    }

    public static void setTranslucentStatus(Activity activity, boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setWindowFlag(activity.getWindow(), WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, on);
        }
    }

    public static void setFullscreen(Activity activity, boolean on) {
        setWindowFlag(activity.getWindow(), WindowManager.LayoutParams.FLAG_FULLSCREEN, on);
    }

    private static void setWindowFlag(Window window, int flag, boolean on) {
        WindowManager.LayoutParams params = window.getAttributes();
        if (on) {
            params.flags |= flag;
        } else {
            params.flags &= ~flag;
        }
        window.setAttributes(params);
    }

    /** Slides a page in from the right edge; the listener hears the animation. */
    public static void showPage(View page, Animation.AnimationListener listener) {
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        anim.setDuration(PAGE_ANIM_DURATION);
        anim.setAnimationListener(listener);
        page.startAnimation(anim);
    }

    /** Slides a page out to the right edge; the listener takes it away at the end. */
    public static void hidePage(View page, Animation.AnimationListener listener) {
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        anim.setDuration(PAGE_ANIM_DURATION);
        anim.setFillAfter(true);
        anim.setAnimationListener(listener);
        page.startAnimation(anim);
    }

    /** Whether the raw screen point lies inside the view's on-screen bounds. */
    public static boolean isInView(View view, int rawX, int rawY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return rawX >= location[0] && rawX < location[0] + view.getWidth()
                && rawY >= location[1] && rawY < location[1] + view.getHeight();
    }

    /** Whether a point in the parent's coordinates lies inside the view's hit rect. */
    public static boolean isPointInView(View view, int x, int y) {
        Rect rect = new Rect();
        view.getHitRect(rect);
        return rect.contains(x, y);
    }

    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Redraws the title strip after the shown page changed. */
    public static void refreshTitle(Activity activity, View title) {
        title.invalidate();
    }

    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** A handler on a new worker thread named after the owner's id. */
    public static Handler createHandler(int id, Handler.Callback callback) {
        HandlerThread thread = new HandlerThread("work-" + id);
        thread.start();
        return new Handler(thread.getLooper(), callback);
    }

    /** Hands the URL to the system download manager. */
    public static void startDownload(Context context, String url) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        manager.enqueue(request);
    }
}
