/*
 * Shows a wallpaper that WallpaperAttacher makes pannable, and sets it as the device wallpaper on
 * a background thread. AsyncImageView calls showBitmap or setFailedDrawable. In preview-only mode
 * both simply ask the listener to roll; otherwise a loaded bitmap is attached for scrolling and
 * reported through onLoaded. startWorker runs run on a new Thread, which captures the clip, hands
 * it to WallpaperModel, posts a PreviewShowTask with the result when a listener is set, and
 * finally clears worker. recycle frees the shown bitmap only when no worker is active, and
 * otherwise leaves it to run after a successful set.
 */
package com.pritatec.launcher.screen.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.imageload.AsyncImageView;
import com.pritatec.launcher.util.StatsReporter;

public class WallpaperPreviewView extends AsyncImageView implements WallpaperSlider.OnOffsetChangeListener, Runnable {

    private final WallpaperAttacher attacher;
    Listener listener;
    private String path;
    private boolean previewOnly;
    private boolean showSuccessToast;
    /**
     * Volatile so the UI thread sees run clear it. It is non-null while a set is in progress, and
     * startWorker checks it to start only one thread.
     */
    private volatile Thread worker;
    /**
     * Set true by startWorker; run does not reset it, and updateBusy recomputes it from worker.
     */
    public boolean busy;
    /**
     * The last pixel offset applied, so onOffsetChanged can pass only the difference to the
     * attacher.
     */
    float scrollOffset = 0.0f;
    private boolean recycleOnDone;

    public interface Listener {
        public void onRollRequested();
        public void onLoaded(boolean flag);
        public void onFailed(boolean flag);
    }

    public WallpaperPreviewView(Context context) {
        super(context);
        attacher = new WallpaperAttacher();
    }

    public WallpaperPreviewView(Context context, AttributeSet set) {
        super(context, set);
        attacher = new WallpaperAttacher();
    }

    public WallpaperPreviewView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        attacher = new WallpaperAttacher();
    }

    public void updateBusy() {
        busy = worker != null;
    }

    @Override
    public void setLoadingDrawable(Drawable placeholder) {
        setBackgroundResource(R.drawable.wallpaper_loading);
    }

    @Override
    public void setFailedDrawable(Drawable fallback) {
        setBackgroundDrawable(fallback);
        if (listener != null) {
            // In preview-only mode a failure also asks to roll; a full load reports
            // onFailed(false).
            if (previewOnly) {
                listener.onRollRequested();
            } else {
                listener.onFailed(false);
            }
        }
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
        if (previewOnly) {
            if (listener != null) {
                listener.onRollRequested();
            }
        } else {
            attacher.attach(this);
            attacher.setScrollEnabled(true);
            if (listener != null) {
                listener.onLoaded(false);
            }
            // True only when downloadIfNeeded found the image uncached.
            if (showSuccessToast) {
                EventTracker.logEventRes(getContext(), R.string.V110_Wallpapers_downlaod_success_click);
            }
        }
    }

    public void startRolling() {
        attacher.setScrollEnabled(true);
        EventTracker.logEventRes(getContext(), R.string.V110_Wallpapers_Roll_click);
    }

    public void stopRolling() {
        attacher.setScrollEnabled(false);
        EventTracker.logEventRes(getContext(), R.string.V110_Wallpapers_simple_click);
    }

    public void recycle() {
        // While a worker runs, the bitmap is not freed here, because run may still be reading it.
        if (worker == null) {
            Drawable drawable = getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
        recycleOnDone = true;
        attacher.cleanup();
    }

    @Override
    public void run() {
        final WallpaperModel model = WallpaperModel.getInstance();
        Bitmap bitmap = null;
        boolean succeeded = false;
        try {
            // An out-of-memory error leaves bitmap null, so the set counts as failed and the
            // listener receives false.
            bitmap = attacher.captureClip();
        }catch (OutOfMemoryError e){
            StatsReporter.logDebug("Wallpaper", "this clip is OOM error");
            System.gc();
        }
        if (bitmap != null) {
            succeeded = model.setWallpaperBitmap(bitmap,attacher.isClipped());
        }
        final boolean success = succeeded;
        if (listener != null) {
            // Posted so the listener is called on the UI thread, not the worker thread.
            post(new PreviewShowTask(this, success));
        }
        Drawable drawable;
        if (success) {
            drawable = getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
                // A capture that is a separate bitmap is freed after it is set, while the
                // displayed one is kept. The displayed bitmap is then freed if recycle was called
                // while the worker ran.
                if (sourceBitmap != bitmap) {
                    bitmap.recycle();
                }
                if (recycleOnDone) {
                    sourceBitmap.recycle();
                }
            }
            // Runs only after a successful set, with the path last given to setPath.
            model.applyWallpaperFromPath(path);
        }
        // Cleared last, so a recycle call during the run does not free the bitmap itself.
        worker = null;
    }

    public void startWorker() {
        if (worker == null) {
            busy = true;
            worker = new Thread(this);
            worker.start();
        }
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setPreviewOnly(boolean previewOnly) {
        this.previewOnly = previewOnly;
    }

    @Override
    public void onOffsetChanged(float offset) {
        // Scales the offset to half the view width. Example: a width of 1080 and an offset of 0.5
        // give 270 px; from a previous 0 the change is -270, and that is what pan receives.
        offset = getWidth() * 0.5f * offset;
        float change = scrollOffset - offset;
        attacher.pan(change);
        scrollOffset = offset;
    }

    public void setClickListener(View.OnClickListener listener) {
        attacher.setOnClickListener(listener);
    }

    public void setTouchListener(View.OnTouchListener listener) {
        attacher.setOnTouchListener(listener);
    }

    public void setShowSuccessToast(boolean success) {
        showSuccessToast = success;
    }

    public boolean isBusy() {
        return busy;
    }

    @Override
    public boolean isAttachedCompat() {
        // Before API 19, having a parent is used as the attached test because isAttachedToWindow
        // is unavailable there.
        return Build.VERSION.SDK_INT < 19 ? getParent() != null : isAttachedToWindow();
    }
}
