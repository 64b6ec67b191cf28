package com.pritatec.launcher.screen.wallpaper.data;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.lockscreen_carousel.service.state.WallpaperSettingState;
import com.pritatec.launcher.screen.wallpaper.WallpaperModel;
import com.pritatec.launcher.screen.wallpaper.view.WallpaperSetting;
import com.pritatec.launcher.util.ToastUtil;

import java.io.IOException;

/**
 * Sets the wallpaper a preview shows, as the home screen (through WallpaperModel) or the lock
 * screen wallpaper, and keeps the id of the wallpaper last applied.
 */
public class PreviewController {
    private int previewId;
    private boolean finished;

    /** The wallpaper with this id is being previewed. */
    public void prepare(int id) {
        previewId = id;
        finished = false;
    }

    /** What a new wallpaper would replace: a live wallpaper, whose replacing is asked first. */
    public WallpaperSettingState getSettingState() {
        WallpaperSettingState state = new WallpaperSettingState();
        WallpaperInfo live = WallpaperManager.getInstance(LauncherApplication.getInstance()).getWallpaperInfo();
        state.liveAllowed = live != null;
        state.homeAllowed = state.liveAllowed;
        state.available = state.liveAllowed;
        return state;
    }

    /** Sets the shown image as the home screen wallpaper. */
    public boolean applyWallpaper(WallpaperSetting setting) {
        return applyWallpaper(setting, true);
    }

    /** Sets the shown image as the home screen wallpaper (home) or as the lock screen wallpaper. */
    public boolean applyWallpaper(WallpaperSetting setting, boolean home) {
        Bitmap bitmap = null;
        Drawable drawable = setting.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        boolean done = false;
        if (bitmap != null) {
            if (home) {
                done = WallpaperModel.getInstance().setWallpaperBitmap(bitmap, setting.isClipped());
            } else {
                try {
                    WallpaperManager.getInstance(setting.getContext()).setBitmap(bitmap, null, true,
                            WallpaperManager.FLAG_LOCK);
                    done = true;
                } catch (IOException e) {
                    done = false;
                }
            }
        }
        ToastUtil.showToastRes(setting.getContext(), done ? R.string.wallpaper_set_success
                : R.string.wallpaper_set_fail).show();
        return done;
    }

    /** Keeps the id of the wallpaper last applied. */
    public void recordApplied(int id) {
        SharedPreferences prefs = LauncherApplication.getInstance().getSharedPreferences(
                LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        prefs.edit().putInt("applied_wallpaper_id", id).apply();
    }

    /** The preview is done with. */
    public void finish() {
        finished = true;
    }

    /** @return true when a back press was taken by the controller (it takes none). */
    public boolean handleBack() {
        return false;
    }

    /** Lets go of the screen that showed the preview. */
    public void release(Context context) {
        finished = true;
    }
}
