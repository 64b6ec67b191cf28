/*
 * Shows a wallpaper image written to a fixed cache file, drawn over a background supplied by the
 * hosting WallpaperPreviewActivity and shifted down by DisplayUtil.getTopOffset(). The image is
 * decoded once when the view is built. If the file is missing, the activity is told through
 * onPreviewMissing(), and reload() can decode the file later, but only while no drawable is held.
 * show() and hide() toggle visibility through the shown flag, and lifting a finger anywhere on the
 * view hides it. The context must be a WallpaperPreviewActivity, since it is cast to one.
 */
package com.pritatec.launcher.screen.wallpaper.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.pritatec.launcher.activity.WallpaperPreviewActivity;
import com.pritatec.launcher.util.DisplayUtil;

import java.io.File;
import java.io.FileInputStream;

public class WallpaperPreview extends View {
	/**
	 * Starts false, so hide() does nothing until show() has been called once, whatever visibility
	 * the layout gave.
	 */
	private boolean shown;
	private Drawable wallpaperDrawable;
	
	public WallpaperPreview(Context context) {
		super(context);
		loadWallpaper();
	}

	public WallpaperPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadWallpaper();
	}

	public WallpaperPreview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadWallpaper();
	}
	
	/**
	 * 删除壁纸预览
	 */
	public static void deleteCache(Context context) {
		File file = new File(context.getCacheDir(), context.getPackageName() + ".wallpaper_preview");
		if (file.exists()) {
			file.delete();
		}
	}
 
 	private void loadWallpaper() {
 		WallpaperPreviewActivity activity = (WallpaperPreviewActivity) getContext();
 		File file = new File(getContext().getCacheDir(), getContext().getPackageName() + ".wallpaper_preview");
		Resources res = getResources();
		if (!file.exists()) {
			activity.onPreviewMissing();
		} else {
			TypedValue value = new TypedValue();
			// Gives the stream the screen's own density so the decoded bitmap is taken as native
			// size and not rescaled.
			value.density = res.getDisplayMetrics().densityDpi;
			FileInputStream is = null;
			try {
				is = new FileInputStream(file);
				wallpaperDrawable = Drawable.createFromResourceStream(res, value, is, file.getName());
			} catch (Exception e) {
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
					}
				}
			}
		}
 	}
 	
 	public void reload() {
 		// Once a drawable exists this call does nothing, so a newer cache file is not picked up.
 		if (wallpaperDrawable == null) {
 	 		File file = new File(getContext().getCacheDir(), getContext().getPackageName() + ".wallpaper_preview");
 			Resources res = getResources();
 			if (file.exists()) {
 				TypedValue value = new TypedValue();
 				value.density = res.getDisplayMetrics().densityDpi;
 				FileInputStream is = null;
 				try {
 					is = new FileInputStream(file);
 					wallpaperDrawable = Drawable.createFromResourceStream(res, value, is, file.getName());
				} catch (Exception e) {
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (Exception e) {
						}
					}
				}
 				invalidate();
 			}
 		}
 	}
 	
 	public void show() {
 		if (!shown) {
 			shown = true;
 			setVisibility(View.VISIBLE);
 		}
 	}
 	
 	public void hide() {
 		if (shown) {
 			shown = false;
 			setVisibility(View.GONE);
 		}
 	}
 	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (wallpaperDrawable != null) {
			WallpaperPreviewActivity activity = (WallpaperPreviewActivity) getContext();
			Drawable draw = activity.getPreviewBackground();
			draw.draw(canvas);
			canvas.save();
			canvas.translate(0, DisplayUtil.getTopOffset());
			// Bounds are the image's intrinsic size, so it is drawn at natural pixel size from the
			// left edge rather than stretched to the view.
			wallpaperDrawable.setBounds(0, 0, wallpaperDrawable.getIntrinsicWidth(), wallpaperDrawable.getIntrinsicHeight());
			wallpaperDrawable.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			hide();
		}
		// Consumes every event so the view keeps receiving the gesture and sees its ACTION_UP.
		return true;
	}
 	
}
